/*
 * Shows either the pre-invoices of a period or the items of one pre-invoice, in a white
 * RecyclerView built entirely in code. newInstance stores the JSON text and a flag in the fragment
 * arguments. onCreateView reads them back, parses the JSON with Jackson into an array of the
 * matching DTO and hands a list copy of it to PreviewAdapter or PreviewAdapterH.
 */
package rentario.buscomputers.com.minipani.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import rentario.buscomputers.com.minipani.adapter.PreviewAdapter;
import rentario.buscomputers.com.minipani.adapter.PreviewAdapterH;
import rentario.buscomputers.com.minipani.dto.PreInvoiceDTO;
import rentario.buscomputers.com.minipani.dto.PreInvoiceItemDTO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Pre-invoice review: the pre-invoices of a period (PreviewAdapterH) or the items of one
 * (PreviewAdapter), read from the server's JSON. No JSON shows an empty list.
 */
public class PreviewFV extends Fragment {

    /**
     * Argument keys; the framework restores arguments when it recreates the fragment, which plain
     * fields would not survive.
     */
    private static final String ARG_JSON = "json_key";
    private static final String ARG_ITEMS = "items_key";

    public static PreviewFV newInstance(String json, boolean items) {
        PreviewFV fragment = new PreviewFV();
        Bundle args = new Bundle();
        args.putString(ARG_JSON, json);
        // True selects the item list, false the pre-invoice list.
        args.putBoolean(ARG_ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setBackgroundColor(Color.WHITE);
        String json = getArguments().getString(ARG_JSON);
        ObjectMapper om = new ObjectMapper();
        // Server JSON may carry fields the DTOs lack; without this Jackson would throw and no list
        // would appear.
        om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            if (getArguments().getBoolean(ARG_ITEMS)) {
                // Null JSON gives an empty array, so the adapter still receives a list.
                PreInvoiceItemDTO[] items = json == null ? new PreInvoiceItemDTO[0] : om.readValue(json, PreInvoiceItemDTO[].class);
                // Arrays.asList is fixed-size; copying it into an ArrayList gives the adapter a
                // resizable list.
                recyclerView.setAdapter(new PreviewAdapter(getActivity(), new ArrayList<>(Arrays.asList(items))));
            } else {
                PreInvoiceDTO[] heads = json == null ? new PreInvoiceDTO[0] : om.readValue(json, PreInvoiceDTO[].class);
                recyclerView.setAdapter(new PreviewAdapterH(getActivity(), new ArrayList<>(Arrays.asList(heads))));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return recyclerView;
    }
}
