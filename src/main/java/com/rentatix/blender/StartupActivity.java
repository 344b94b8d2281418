/*
 * Builds a start screen with two spinners, one for a blend type and one for an oil, then opens the
 * next screen with that choice. onCreate loads every blend once from DBHelper and keeps them in
 * allBlends. Both lists are labelled with counts, written as the name, three spaces, then the
 * count in parentheses. Picking a type rebuilds the oil list from only the blends of that type.
 * nextActivity strips the counts off the labels before passing the names on in the intent.
 */
package com.rentatix.blender;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.rentatix.blender.dao.DBHelper;
import com.rentatix.blender.entities.Blend;

import java.util.ArrayList;
import java.util.List;

public class StartupActivity extends AppCompatActivity {

    private Spinner spinnerTypes;
    private Spinner spinnerOils;
    private Button button;
    private List<String> blendTypes = new ArrayList<>();
    private List<String> oils = new ArrayList<>();
    private List<Blend> allBlends = new ArrayList<>();
    /**
     * Type labels such as "Citrus   (4)"; they back the type adapter and are read again by
     * nextActivity, so positions in this list match spinner positions.
     */
    List<String> typesWithNum = new ArrayList<>();
    /**
     * Oil labels; positions 0 and 1 hold the random-oil prompt and the all entry, and oil counts
     * start at position 2.
     */
    List<String> oilsWithNum = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);

        AdManager adManager = new AdManager(this, "YOUR_AD_UNIT_ID");
        adManager.createAd();

        DBHelper db = new DBHelper(StartupActivity.this);
        // Blends are held in memory so the database can be closed right away; every later filter
        // works on this list.
        allBlends = db.getAllBlends();
        db.close();

        blendTypes = new ArrayList<>(Utils.getTypes(allBlends));
        oils.add(getResources().getString(R.string.spin_for_random_oil));
        oils.add(getResources().getString(R.string.all));
        oils.addAll(Utils.getIngredients(allBlends));
        typesWithNum = Utils.mapToListBlends(allBlends);
        oilsWithNum.add(getResources().getString(R.string.spin_for_random_oil));
        oilsWithNum.add(getResources().getString(R.string.all));
        oilsWithNum.addAll(Utils.mapToListOils(allBlends));
        spinnerTypes = findViewById(R.id.blendTypeSpinner);
        spinnerOils = findViewById(R.id.oils);
        button = findViewById(R.id.nextBtn);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, typesWithNum);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTypes.setAdapter(dataAdapter);

        ArrayAdapter<String> oilsAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, oilsWithNum);
        oilsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOils.setAdapter(oilsAdapter);

        spinnerTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Cuts the label at the three-space separator, so "Citrus   (4)" yields "Citrus"
                // for filterByType.
                String blendType = parent.getItemAtPosition(position).toString().split("   ")[0];
                List<Blend> blendsOfType = Utils.filterByType(blendType, allBlends);
                // The oil adapter wraps this same list, so it is refilled in place and then
                // notified rather than replaced; the two fixed entries go back first to keep
                // positions 0 and 1.
                oilsWithNum.clear();
                oilsWithNum.add(getResources().getString(R.string.spin_for_random_oil));
                oilsWithNum.add(getResources().getString(R.string.all));
                oilsWithNum.addAll(Utils.mapToListOils(blendsOfType));
                oilsAdapter.notifyDataSetChanged();
                // Returns the oil choice to the prompt, since the old position may not exist or
                // may mean a different oil in the rebuilt list.
                spinnerOils.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerOils.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the random-oil prompt; any other position is a real search and
                // gets the search label.
                if(i == 0){
                    button.setText(R.string.button_text);
                }
                else {
                    button.setText(R.string.button_text_search);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void nextActivity(View v){
        int selectedType = spinnerTypes.getSelectedItemPosition();
        int selectedOil = spinnerOils.getSelectedItemPosition();
        Intent intent;
        // Positions above 0 (the all entry or a specific oil) go to NextActivity with both names;
        // position 0, the prompt, goes to MainActivity with only the type.
        if(selectedOil > 0){
            intent = new Intent(getApplicationContext(), NextActivity.class);
            intent.putExtra("selectedBlendType", typesWithNum.get(selectedType).split("   ")[0]);
            intent.putExtra("selectedOil", oilsWithNum.get(selectedOil).split("   ")[0]);
        } else {
            intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("selectedBlendType", typesWithNum.get(selectedType).split("   ")[0]);
        }
        startActivity(intent);
    }
}
