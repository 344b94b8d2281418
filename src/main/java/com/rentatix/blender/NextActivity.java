/*
 * Lists the blends matching the oil and blend type passed in from MainActivity. onCreate first
 * shows the interstitial returned by AdManager.getAd when one is returned. It then builds a header
 * from the selections that are not "All" plus the localized blends string. Finally it reads all
 * blends from DBHelper and filters them through Utils into a BlendAdapter for the list.
 */
package com.rentatix.blender;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rentatix.blender.adapters.BlendAdapter;
import com.rentatix.blender.dao.DBHelper;
import com.rentatix.blender.entities.Blend;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class NextActivity extends AppCompatActivity {

    private String title = "";
    ListView blendListView;
    TextView header, footer;
    private static BlendAdapter bAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getResources().getString(R.string.blends);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next);
        header = findViewById(R.id.header);
        footer = findViewById(R.id.footer);
        blendListView = findViewById(R.id.blendList);
        Intent intent = getIntent();
        String selectedBlendType = intent.getStringExtra("selectedBlendType");
        String selectedOil = intent.getStringExtra("selectedOil");

        // getAd returns null only if no AdManager was ever constructed. Otherwise it returns the
        // shared ad, and when that ad is not ready it starts a new load first.
        InterstitialAd interstitialAd = AdManager.getAd();
        if (interstitialAd != null) {
            interstitialAd.show();
        }
        // For oil Lavender and type Relax the header reads Lavender Relax, a space, then the
        // blends string. When both values are "All", the header is just a space followed by that
        // string.
        StringBuilder titleBuilder = new StringBuilder();
        if (!"All".equals(selectedOil)) {
            titleBuilder.append(selectedOil);
        }
        if (!("All".equals(selectedBlendType))) {
            titleBuilder.append(" " + selectedBlendType);
        }
        titleBuilder.append(" " + title);
        header.setText(titleBuilder);
        String footerText = getResources().getString(R.string.footer);
        footer.setText(footerText);
        DBHelper db = new DBHelper(this);
        List<Blend> allBlends = db.getAllBlends();
        // The helper is closed right after its single read; filtering works on the returned list
        // alone.
        db.close();
        List<Blend> blendsFiltered = Utils.filterByTypeAndOil(selectedBlendType, selectedOil, allBlends);
        bAdapter = new BlendAdapter(blendsFiltered, getApplicationContext());
        blendListView.setAdapter(bAdapter);
    }

    public void nextActivity(View view) {
    }
}
