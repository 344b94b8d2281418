/*
 * Binds each Pair (an oil and a drop count) to a row showing a drop image, the oil name and, above
 * five drops, a count label, all in the oil's colour. The constructor loads an oil name to
 * colour-string map once from DBHelper; getView looks up the row's oil name in it, parses the
 * colour with Color.parseColor and tints the drop bitmap through tintImage. One to five drops pick
 * a matching image; any other count uses a default image plus the number beside it. Rows are
 * recycled through a ViewHolder, and lastPosition drives the same direction-based animation as the
 * blend list.
 */
package com.rentatix.blender.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.blender.R;
import com.rentatix.blender.dao.DBHelper;
import com.rentatix.blender.entities.Pair;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PairAdapter  extends ArrayAdapter<Pair> {

    private List<Pair> pairs;
    Context mContext;

    /**
     * The empty map is replaced in the constructor by the map read from the oil table.
     */
    Map<String, String> colorMap    = new TreeMap<String, String>();

// View lookup cache
    private static class ViewHolder {
        ImageView drops;
        TextView dropsText;
        TextView oil;

    }

    public PairAdapter(List<Pair> data, Context context) {
        super(context, R.layout.activity_next, data);
        this.pairs = data;
        this.mContext=context;

        // Each adapter instance runs one full read of the oil table here.
        DBHelper dbHelper = new DBHelper(mContext);
        colorMap = dbHelper.getOilsNameColorMap();
        dbHelper.close();
    }

    private int lastPosition = -1;

    @Override
   public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        Pair data = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;


        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.pair_row_item, parent, false);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        result = convertView;

        // Example: binding position 2 after 1 uses up_from_bottom; binding 1 after 2 uses
        // down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        // Child views are looked up on every bind, recycled or not.
        viewHolder.drops   = convertView.findViewById(R.id.image);
        viewHolder.oil     = convertView.findViewById(R.id.oil);
        viewHolder.dropsText  = convertView.findViewById(R.id.drops);
        // The key is the oil name exactly as stored, and the stored colour string must be a format
        // Color.parseColor accepts, such as "#RRGGBB". The parsed int colours the image, the name
        // and the count.
        int color = Color.parseColor(colorMap.get(data.getOil().getName()));
        Bitmap tintedDrops = getBitmapForDropsAndTint(data.getDrops(), color);

        viewHolder.drops.setImageBitmap(tintedDrops);

        viewHolder.oil.setText(data.getOil().getName());
        viewHolder.oil.setTextColor(color);
        // Counts above five get the default image plus a label; example: 8 drops shows "8  x",
        // padded 120 pixels from the left. Otherwise the label is emptied, since a recycled row
        // may still show an earlier count.
        if(data.getDrops() > 5) {
            viewHolder.dropsText.setText(data.getDrops() + "  x");
            viewHolder.dropsText.setTextColor(color);
            viewHolder.dropsText.setPadding(120,0,0,0);
        } else {
            viewHolder.dropsText.setText("");
        }


        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * SRC_IN keeps the source image's alpha but replaces its colour, so every visible pixel takes
     * the given colour and transparent pixels stay transparent. The result is drawn onto a new
     * ARGB_8888 bitmap of the same size.
     */
    private Bitmap tintImage(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);
        canvasResult.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Counts 1 to 5 pick drop_01 to drop_05; 0, negative or anything above 5 falls to drop_crop_2.
     */
    private Bitmap getBitmapForDrops(int drops)
    {
        int res = 0;

        switch (drops){
            case 1:

                res= R.drawable.drop_01;
                break;
            case 2:
                res= R.drawable.drop_02;
                break;
            case 3:
                res= R.drawable.drop_03;
                break;
            case 4:
                res= R.drawable.drop_04;
                break;
            case 5:
                res= R.drawable.drop_05;
                break;
            default:
                res= R.drawable.drop_crop_2;
        }
        return BitmapFactory.decodeResource(mContext.getResources(), res);

    }

    private Bitmap getBitmapForDropsAndTint(int drops, int color)
    {
        return tintImage(getBitmapForDrops(drops), color);
    }

}
