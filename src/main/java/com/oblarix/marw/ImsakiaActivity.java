/*
 * Lists the imsakia entries of the city saved in shared preferences in a RecyclerView. The screen
 * has a centered custom title in the action bar and an up arrow that closes it. onCreate sets the
 * layout, binds the list, loads the rows for the city's id through ImsakiDAO, puts a blank entry
 * in front and hands the whole list to ImsakiaAdapter.
 */
package com.oblarix.marw;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblarix.marw.adapter.ImsakiaAdapter;
import com.oblarix.marw.dao.ImsakiDAO;
import com.oblarix.marw.dao.MadinaDAO;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.Imsakia;
import com.oblarix.marw.model.Madina;

import java.util.List;

public class ImsakiaActivity extends AppCompatActivity implements Constants {

    @BindView(R.id.rv_imsakia)
    RecyclerView recyclerView;

    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imsakia_layout);
        // Needs a theme with an action bar; getSupportActionBar is not checked for null here or in
        // setActionBarTitleInCenter.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitleInCenter();
        // Binding follows setContentView because the list is looked up among the window's views.
        ButterKnife.bind(this);
        // Declares that the list's size does not depend on its content, which lets RecyclerView
        // skip relayout when items change.
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        Madina madina = MadinaDAO.getMadinaFromShardPref(this);
        ImsakiDAO imsakiDAO = new ImsakiDAO(this);
        List<Imsakia> imsakiaList = imsakiDAO.getImsakiaByCity(madina.getId());
        // empty first item used as the list header
        imsakiaList.add(0, new Imsakia());
        // The header puts every real entry one position later than in the DAO list, and add(0)
        // needs getImsakiaByCity to return a mutable list.
        mAdapter = new ImsakiaAdapter(this, recyclerView, imsakiaList);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Replaces the default title with the action_bar layout, centered by Gravity.CENTER at
     * wrap-content width; hiding the default title keeps it from showing beside the custom one.
     */
    private void setActionBarTitleInCenter() {
        Typeface tf = Utils.getTypeFace(this);

        View actionBarLayout = getLayoutInflater().inflate(R.layout.action_bar, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textViewTitle = actionBarLayout.findViewById(R.id.actionbar_title);
        textViewTitle.setText("إمسـاكية رمضـان");
        // setTextSize with one argument is in sp.
        textViewTitle.setTextSize(36);
        textViewTitle.setTypeface(tf);
        getSupportActionBar().setCustomView(actionBarLayout, layoutParams);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this activity and returns to whatever opened it; returning true marks the
        // event handled.
        finish();
        return true;
    }
}
