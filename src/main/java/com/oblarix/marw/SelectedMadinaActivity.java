/*
 * Loads every city once from MadinaDAO in onCreate and shows them in a ListView whose rows are
 * centred and use the app typeface. The action bar's default title is replaced by a centred custom
 * view. The tapped row's Madina is read back from the adapter, so the list's positions and the
 * returned id and name always refer to the same city.
 */
package com.oblarix.marw;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.oblarix.marw.dao.MadinaDAO;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.Madina;

import java.util.List;

/**
 * Lists every city. Picking one finishes with RESULT_OK and its id and name; leaving by back or up
 * gives no result.
 */
public class SelectedMadinaActivity extends AppCompatActivity implements Constants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_madina);
        // The activity's theme must supply an action bar; otherwise this call and
        // setActionBarTitleInCenter fail on null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitleInCenter();

        List<Madina> madinaList = new MadinaDAO(this).GetAllMadina();
        // Loaded once and captured by the adapter, rather than looked up again for every row.
        final Typeface typeface = Utils.getTypeFace(this);
        // Madina.toString gives the name, so the plain row layout shows it.
        final ArrayAdapter<Madina> adapter = new ArrayAdapter<Madina>(this, android.R.layout.simple_list_item_1, madinaList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because simple_list_item_1's root is a TextView. Rows may be
                // recycled, so the typeface and gravity are set again on every call.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTypeface(typeface);
                textView.setGravity(Gravity.CENTER);
                return textView;
            }
        };

        ListView listView = findViewById(R.id.lv_madina);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions match madinaList's order, because the adapter was built from that list.
            Madina madina = adapter.getItem(position);
            Intent data = new Intent();
            data.putExtra(ID_MADINA_BUNDLE_KEY, madina.getId());
            data.putExtra(MADINA_BUNDLE_KEY, madina.getMadinaName());
            // Set before finish so that the caller receives the id and name.
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private void setActionBarTitleInCenter() {
        // Inflated without a parent, so the root's layout params are dropped; they are passed to
        // setCustomView below instead.
        View actionBarLayout = getLayoutInflater().inflate(R.layout.action_bar, null);
        // Wrap-content width with Gravity.CENTER places the title in the middle of the bar.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textViewTitle = actionBarLayout.findViewById(R.id.actionbar_title);
        textViewTitle.setText(R.string.select_madina_title);
        // The plain setTextSize(float) takes scaled pixels (sp).
        textViewTitle.setTextSize(28);
        textViewTitle.setTypeface(Utils.getTypeFace(this));
        getSupportActionBar().setCustomView(actionBarLayout, layoutParams);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Hiding the default title leaves only the custom view in the bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // No setResult, so the caller gets RESULT_CANCELED with no data. Returning true marks the
        // up press as handled.
        finish();
        return true;
    }
}
