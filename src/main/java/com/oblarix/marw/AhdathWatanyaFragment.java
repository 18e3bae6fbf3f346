/*
 * Same flow as the Dinya fragment, but for rows of type AHDATH_WATANYA_TYPE (2). It inflates its
 * own layout, fills a vertical RecyclerView with those rows from AhdathDAO, and shows them through
 * a MonasabaAdapter.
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

public class AhdathWatanyaFragment extends Fragment implements Constants {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_ahdath_watnya_fragment,container,false);

        // The RecyclerView id here is rv_monasabat_watanya, not rv_monasabat, because it belongs
        // to this fragment's own layout.
        RecyclerView rv_ahdath_watanya = view.findViewById(R.id.rv_monasabat_watanya);
        rv_ahdath_watanya.setHasFixedSize(true);
        rv_ahdath_watanya.setLayoutManager(new LinearLayoutManager(getActivity()));

        AhdathDAO ahdathDAO = new AhdathDAO(getActivity());

        // Type 2 selects a different set of rows from the same DAO method, which the same adapter
        // class then renders.
        List<Ahdath> ahdathList = ahdathDAO.getHadathByType(AHDATH_WATANYA_TYPE);

        MonasabaAdapter adapter = new MonasabaAdapter(getActivity(),ahdathList);

        rv_ahdath_watanya.setAdapter(adapter);
        return view;
    }

}
