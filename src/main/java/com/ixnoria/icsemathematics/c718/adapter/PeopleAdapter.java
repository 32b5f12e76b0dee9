/*
 * Supplies People suggestions for an autocomplete field, matching by name and highlighting the
 * typed text. The Filter searches tempItems, a copy of the starting list, and collects the names
 * whose normalized form contains the normalized query. publishResults then replaces the adapter's
 * entries with those matches and remembers the query in mQuery. getView reads mQuery so that
 * QueryHighlighter can mark the typed text inside each name.
 */
package com.ixnoria.icsemathematics.c718.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.helper.Normalizer;
import com.ixnoria.icsemathematics.c718.helper.QueryHighlighter;
import com.ixnoria.icsemathematics.c718.models.People;

import java.util.ArrayList;
import java.util.List;

public class PeopleAdapter extends ArrayAdapter<People> {
    List<People> items;
    /**
     * A copy taken in the constructor; each filtering pass searches it, so clearing and refilling
     * the displayed entries does not shrink the set being searched.
     */
    List<People> tempItems;
    List<People> suggestions;
    int resource, textViewResourceId;
    Context context;
    public PeopleAdapter(Context context, int resource, int textViewResourceId, List<People> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = objects;
        tempItems = new ArrayList<People>(items);
        suggestions = new ArrayList<People>();
        // Created once and reused for every row that getView draws.
        mQueryHighlighter = new QueryHighlighter().setQueryNormalizer(QueryHighlighter.QueryNormalizer.FOR_SEARCH);

    }
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reuses convertView when one is given and inflates item_spiner only for a new row,
        // without attaching it to the parent.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_spiner, parent, false);
        }
        People people = items.get(position);
        if (people != null) {
            TextView lblName = (TextView) convertView.findViewById(R.id.lbl_name);

            // mQuery is null until a filtering pass has published at least one match, and setText
            // receives it as the text to mark.
            if (lblName != null)
                mQueryHighlighter.setText(lblName, people.getName(), mQuery);
        }
        return convertView;
    }
    @NonNull
    @Override
    public Filter getFilter() {
        return nameFilter;
    }
    String mQuery;
    QueryHighlighter mQueryHighlighter;
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The text put into the field when a suggestion is picked is the person's name.
            return ((People) resultValue).getName();
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each run fills its own list, so a run on the worker thread never changes the
                // list that publishResults is still reading.
                suggestions = new ArrayList<People>();
                String query = Normalizer.forSearch(constraint).toString();
                for (People people : tempItems) {
                    // Matching is a substring test on the folded texts: the query "AB" or "ÁB"
                    // matches any name containing "ab".
                    if (Normalizer.forSearch(people.getName()).toString().contains(query)) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives empty results with a count of 0, so publishResults
                // leaves the current entries alone.
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<People> filterList = (ArrayList<People>) results.values;
            // Only a non-empty result replaces the shown entries, and mQuery changes only here.
            // With zero matches, the previous suggestions and query stay in place: after "ab"
            // matched two names, typing "abz" still shows those two.
            if (results != null && results.count > 0) {
                clear();
                mQuery = constraint != null ? constraint.toString() : null;
                for (People people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };

}
