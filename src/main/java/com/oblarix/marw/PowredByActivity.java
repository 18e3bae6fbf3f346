/*
 * Shows a credits screen whose three text views use the app typeface from Utils, with a fixed
 * version text, and opens the developer's web page from onClick; ButterKnife fills the annotated
 * views.
 */
package com.oblarix.marw;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblarix.marw.helper.Utils;

public class PowredByActivity extends AppCompatActivity {

    @BindView(R.id.tv_itcomp)TextView tv_itcomp;
    @BindView(R.id.version)TextView version;
    @BindView(R.id.version_txt)TextView version_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_powred);
        // Must follow setContentView, because binding looks up the three view IDs in the inflated
        // layout.
        ButterKnife.bind(this);

        tv_itcomp.setTypeface(Utils.getTypeFace(this));
        version.setTypeface(Utils.getTypeFace(this));
        version_txt.setTypeface(Utils.getTypeFace(this));


        version.setText("5.02");
    }

    public void onClick(View view){

        Uri uri = Uri.parse("http://www.developer.example/");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

}
