/*
 * Lists the Ahdath rows whose type is AHDATH_DINYA_TYPE (1). onCreateView inflates the layout,
 * sets up a vertical RecyclerView, reads the rows through AhdathDAO in one synchronous call and
 * gives that list to a MonasabaAdapter.
 */
package com.oblarix.marw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblarix.marw.adapter.MonasabaAdapter;
import com.oblarix.marw.dao.AhdathDAO;
import com.oblarix.marw.model.Ahdath;

import java.util.List;

public class AhdathDinyaFragment extends Fragment implements Constants {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_ahdath_dinya_fragment,container,false);
        RecyclerView rv_monasabat = view.findViewById(R.id.rv_monasabat);
        // The list is set once below and never changed here, so the RecyclerView can skip resizing
        // itself when the adapter content changes.
        rv_monasabat.setHasFixedSize(true);
        rv_monasabat.setLayoutManager(new LinearLayoutManager(getActivity()));

        AhdathDAO ahdathDAO = new AhdathDAO(getActivity());

        // The query runs in onCreateView on the main thread, each time the view is recreated.
        List<Ahdath> ahdathList = ahdathDAO.getHadathByType(AHDATH_DINYA_TYPE);

        MonasabaAdapter adapter = new MonasabaAdapter(getActivity(),ahdathList);

        rv_monasabat.setAdapter(adapter);


        // inflate was called with attachToRoot false, so the view is returned for the fragment
        // manager to attach.
        return view;
    }

}
