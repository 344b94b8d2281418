/*
 * Binds a list of Blend objects to row views showing name, type, a favorite heart and four nested
 * ListViews of notes (top, middle, base, other), each backed by its own PairAdapter. Rows are
 * recycled through a ViewHolder stored in the view's tag, and every bind resets each note section
 * so a reused row never keeps the previous blend's lists or headers. The heart icon carries its
 * row position as a tag, and the adapter handles its click: it flips the blend's favorite flag,
 * writes it through DBHelper, shows a Snackbar and calls notifyDataSetChanged so the heart is
 * redrawn. lastPosition is shared across getView calls to pick a scroll-direction animation.
 */
package com.rentatix.blender.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentatix.blender.R;
import com.rentatix.blender.dao.DBHelper;
import com.rentatix.blender.entities.Blend;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class BlendAdapter extends ArrayAdapter<Blend> implements View.OnClickListener {

    private List<Blend> blends;
    Context mContext;
    /**
     * Self-reference set in the constructor; onClick uses it to call notifyDataSetChanged.
     */
    BlendAdapter adapter;

// View lookup cache
    private static class ViewHolder {

        TextView type;
        TextView name;
        ListView topNotes;
        ListView middleNotes;
        ListView baseNotes;
        ListView otherNotes;
        TextView topNotesText;
        TextView middleNotesText;
        TextView baseNotesText;
        TextView otherNotesText;
        ImageView fav;
    }

    public BlendAdapter(List<Blend> data, Context context) {
        // getView below inflates blend_row_item itself, so this layout id does not shape the rows
        // that getView returns.
        super(context, R.layout.activity_next, data);
        this.blends = data;
        this.mContext = context;
        adapter = this;
    }


    @Override
    public void onClick(View v) {
        // The tag is the row position set on the heart in getView; only heart views get this
        // listener, so the cast to Integer holds.
        Integer position = (Integer) v.getTag();
        Blend blend = getItem(position);
        String added = mContext.getResources().getString(R.string.favorites_add);
        String removed = mContext.getResources().getString(R.string.favorites_remove);

        // The message defaults to the "removed" text. A blend with fav 0 becomes 1 and switches to
        // the "added" text; any other value, such as 1, becomes 0. Each format string receives the
        // blend name.
        String message = String.format(removed, blend.getName());
        int fav = 1;
        if (blend.getFav() == 0) {
            message = String.format(added, blend.getName());
            fav = 1;
        } else {
            fav = 0;
        }
        // The Blend is changed in place, the same object the adapter's list holds, so the next
        // getView reads the new flag.
        blend.setFav(fav);
        /**Save the favorite change to the DB **/
        DBHelper dbHelper = new DBHelper(mContext);
        // The update is keyed on the blend's id; a fresh helper is opened for each click and
        // closed straight after.
        dbHelper.updateBlendFav(blend);
        dbHelper.close();
        // Only clicks on the heart view (R.id.fav) show the Snackbar; the database write above
        // happens before this check.
        switch (v.getId())
        {
            case R.id.fav:
                Snackbar snackbar = Snackbar.make(v, message, Snackbar.LENGTH_LONG)
                        .setAction(mContext.getResources().getString(R.string.no_action), null);
                snackbar.show();
                break;
        }
        // Rebinding runs getView again, which picks heart_s or heart_s_bw from the updated flag.
        adapter.notifyDataSetChanged();

    }

    /**
     * Starts at -1, so the first bind (position 0) always takes the up_from_bottom animation.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        Blend data = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means a new row: inflate it and attach an empty holder; otherwise
        // reuse the holder from the tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.blend_row_item, parent, false);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }


        result = convertView;

        // Moving forward picks up_from_bottom, moving back picks down_from_top. Example: binding 5
        // after 4 slides up; binding 3 after 9 slides down.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;
        // The child views are looked up again on every bind, even for recycled rows, so the holder
        // saves the allocation but not the lookups.
        viewHolder.type = convertView.findViewById(R.id.type);
        viewHolder.name = convertView.findViewById(R.id.name);
        viewHolder.fav = convertView.findViewById(R.id.fav);
        viewHolder.topNotes     = convertView.findViewById(R.id.topNotes);
        viewHolder.middleNotes  = convertView.findViewById(R.id.middleNotes);
        viewHolder.baseNotes    = convertView.findViewById(R.id.baseNotes);
        viewHolder.otherNotes   = convertView.findViewById(R.id.otherNotes);
        viewHolder.topNotesText    = convertView.findViewById(R.id.topNotesText);
        viewHolder.middleNotesText = convertView.findViewById(R.id.middleNotesText);
        viewHolder.baseNotesText   = convertView.findViewById(R.id.baseNotesText);
        viewHolder.otherNotesText  = convertView.findViewById(R.id.otherNotesText);
        viewHolder.name.setText(String.format(mContext.getResources().getString(R.string.name), data.getName()));
        viewHolder.type.setText(String.format(mContext.getResources().getString(R.string.type), data.getType()));
        // Only the value 1 shows the filled heart; every other value shows the grey one.
        if (data.getFav() == 1) {
            viewHolder.fav.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.heart_s));
        } else {
            viewHolder.fav.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.heart_s_bw));
        }

        // A non-empty section gets a new PairAdapter, a height of 95 pixels per row and a
        // WRAP_CONTENT header. Each new PairAdapter reads the oil colours from the database, so
        // one bind can run up to four such reads.
        if(!data.getTopNotes().isEmpty()) {
            PairAdapter pairAdapter = new PairAdapter(data.getTopNotes(), mContext);
            viewHolder.topNotes.setAdapter(pairAdapter);
            // Height is 95 times the item count of the adapter just set; example: 3 top notes give
            // 285 pixels.
            setListViewHeight(viewHolder.topNotes,95);
            resetTextView(viewHolder.topNotesText, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getString(R.string.top_notes));
        }
        else {
            // The empty branch must clear everything, because a recycled row may still hold an
            // earlier blend's adapter, list height and header text. The header is collapsed to
            // height 0 and its text cleared.
            resetTextView(viewHolder.topNotesText, 0, null);
            viewHolder.topNotes.setAdapter(null);
            // With the adapter removed, getCount is 0, so the height becomes 0 whatever the size
            // argument.
            setListViewHeight(viewHolder.topNotes,0);


        }

        if(!data.getMiddleNotes().isEmpty()) {
            PairAdapter pairAdapter = new PairAdapter(data.getMiddleNotes(), mContext);
            viewHolder.middleNotes.setAdapter(pairAdapter);
            setListViewHeight(viewHolder.middleNotes,95);
            resetTextView(viewHolder.middleNotesText, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getString(R.string.middle_notes));
        }
        else {
            resetTextView(viewHolder.middleNotesText, 0, null);
            viewHolder.middleNotes.setAdapter(null);
            setListViewHeight(viewHolder.middleNotes,0);

        }

        if(!data.getBaseNotes().isEmpty()) {
            PairAdapter pairAdapter = new PairAdapter(data.getBaseNotes(), mContext);
            viewHolder.baseNotes.setAdapter(pairAdapter);
            setListViewHeight(viewHolder.baseNotes,95);
            resetTextView(viewHolder.baseNotesText, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getString(R.string.base_notes));
        }
        else {
            resetTextView(viewHolder.baseNotesText, 0, null);
            viewHolder.baseNotes.setAdapter(null);
            setListViewHeight(viewHolder.baseNotes,0);

        }

        if(!data.getOtherNotes().isEmpty()) {
            PairAdapter pairAdapter = new PairAdapter(data.getOtherNotes(), mContext);
            viewHolder.otherNotes.setAdapter(pairAdapter);
            setListViewHeight(viewHolder.otherNotes,95);
            resetTextView(viewHolder.otherNotesText, ViewGroup.LayoutParams.WRAP_CONTENT, mContext.getResources().getString(R.string.others));
        }
        else {
            resetTextView(viewHolder.otherNotesText, 0, null);
            viewHolder.otherNotes.setAdapter(null);
            setListViewHeight(viewHolder.otherNotes,0);

        }

        // Position is re-tagged on every bind because recycled heart views move between positions;
        // onClick reads it back.
        viewHolder.fav.setOnClickListener(this);
        viewHolder.fav.setTag(position);
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Sets the list's height to size times its current item count, in pixels. It must run after
     * setAdapter, since the count comes from the adapter; example: 4 items at 95 give 380.
     */
    private void setListViewHeight(ListView listView,int size)
    {

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            int height = size*listView.getCount();
            params.height = height;

            listView.setLayoutParams(params);
    }

    /**
     * Height 0 hides the header while it stays in the layout; WRAP_CONTENT shows it again. A null
     * text clears it.
     */
    private void resetTextView(TextView textView, int height, String text)
    {
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.height = height;
        textView.setLayoutParams(params);
        textView.setText(text);
    }


}
