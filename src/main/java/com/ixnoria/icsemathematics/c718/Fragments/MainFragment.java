/*
 * Fetches one rearrangement question from the content server, keeps its answer strings in
 * rearrangeList, and passes list-row taps to the hosting activity. The host must implement
 * OnListItemClickListener, because onAttach casts it to that interface. The request is sent from
 * both onCreateView and onActivityCreated. Each reply that arrives while the fragment is added
 * clears rearrangeList and refills it, so the last reply wins. The "prgmName" argument list is
 * copied into rearrange on both paths.
 */
package com.ixnoria.icsemathematics.c718.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.helper.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends ListFragment {
    /**
     * Set in onAttach. A host that does not implement the interface makes the cast throw
     * ClassCastException when the fragment attaches.
     */
    private OnListItemClickListener mItemClickListener;
    private RecyclerView recyclerView;
    ArrayList<String> rearrange;

    /**
     * Filled in array order from the "myans" array of a successful reply, and cleared first on
     * every successful reply.
     */
    ArrayList<String> rearrangeList = new ArrayList<>();

    public interface OnListItemClickListener {
        void onListItemClick(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mItemClickListener = (OnListItemClickListener) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_fragment, null);

        recyclerView = v.findViewById(R.id.frag_recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // Starts as an empty list, but Bundle.getStringArrayList returns null when the "prgmName"
        // key is absent. So if arguments are set without that key, rearrange ends up null.
        rearrange = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            rearrange = args.getStringArrayList("prgmName");
        }
        rearrangeApi();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rearrangeApi();

        getResources().getStringArray(R.array.main_items);
        rearrange = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            rearrange = args.getStringArrayList("prgmName");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int pos, long id) {
        // Only the row position is passed on; the ListView, row view and id are dropped.
        mItemClickListener.onListItemClick(pos);
    }

    private void rearrangeApi() {

        // The query parameters are fixed, so every call fetches the same class, series, chapter
        // and category. A reply goes to rearrange(JSONObject) and a failure goes to the lambda
        // below.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://content.example/App/katex-math/rearwo.php?&class=4&series=18&chapter=2&sub=1&category=1",
                null, this::rearrange, error -> {
            Log.d("Msg", error.toString());
            // The no-connection message appears for a timeout or a missing connection with no HTTP
            // response, while the fragment is still on screen; other errors are only logged.
            if (error.networkResponse == null && isAdded()) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Queued through the app-wide AppController under the tag "MainFragment".
        AppController.getInstance().addToRequestQueue(objectRequest, "MainFragment");
    }


    private void rearrange(JSONObject response) {

        // A reply that arrives after the fragment has left its screen is dropped.
        if (!isAdded()) return;
        try {
            // The server marks success with the string "0" in "status". A missing "status" throws
            // JSONException, which the catch below only prints.
            boolean success = response.getString("status").equals("0");
            if (success) {
                if (rearrangeList != null) {
                    rearrangeList.clear();
                }
                JSONObject data = response.getJSONObject("data");
                // The id and title values are not kept, but getString throws if either is missing,
                // so such a reply stops before any answers are read.
                data.getString("id");
                data.getString("title");
                JSONArray myans = data.getJSONArray("myans");
                String[] mystring = new String[myans.length()];
                for (int i = 0; i < myans.length(); i++) {
                    // Each entry must be a JSON string for this cast, and a ClassCastException is
                    // not caught by the JSONException handler. For example, myans ["b","c","a"]
                    // yields rearrangeList [b, c, a].
                    mystring[i] = (String) myans.get(i);
                    rearrangeList.add(mystring[i]);
                }

            } else {
                Toast.makeText(getActivity(), "Data not found", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
