/*
 * Shows one card per navigation model, with an icon and a title chosen from the model's type, and
 * reports taps back to the screen through NavigateInterface. RecyclerView calls onCreateViewHolder
 * to inflate the item_section_view row, then onBindViewHolder to fill it from navList at the given
 * position. Binding walks a fixed set of type strings, and each one picks its drawable. The title
 * is the model's label, or a built-in string resource when the label is the text "null". A tap
 * hands the model's type and label to navType unchanged, so the receiver decides what to open.
 */
package com.ixnoria.icsemathematics.c718.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.interfaces.NavigateInterface;
import com.ixnoria.icsemathematics.c718.models.NavigationModel;

import java.util.List;

public class NavigateAdapter extends RecyclerView.Adapter<NavigateAdapter.NavigateViewHolder> {

    private Context mContext;
    /**
     * Kept by reference rather than copied, so getItemCount and onBindViewHolder read it live;
     * whoever changes this list must also notify the adapter.
     */
    private List<NavigationModel> navList;
    /**
     * Receives the type and label of whichever card is tapped.
     */
    private NavigateInterface navigateInterface;

    public NavigateAdapter(Context mContext, List<NavigationModel> navList, NavigateInterface navigateInterface) {
        this.mContext = mContext;
        this.navList = navList;
        this.navigateInterface = navigateInterface;
    }

    @NonNull
    @Override
    public NavigateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_section_view, parent, false);

        return new NavigateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NavigateViewHolder holder, int position) {

        // Declared final so the click lambda below captures this row's model, not a position that
        // could change later.
        final NavigationModel navigationModel = navList.get(position);
        // Color and size are set again on every bind so a recycled view shows the same style for
        // each row.
        holder.chapterName.setTextColor(Color.parseColor("#170F49"));
        holder.chapterName.setTextSize(16.0f);


        // Types are compared case-insensitively, and every type string tested below is distinct,
        // so at most one branch runs per row. getType must not be null, since equalsIgnoreCase is
        // called on it directly. A type that matches no branch sets neither icon nor text, so the
        // card keeps whatever a recycled view showed last; a new type needs its own branch here.
        if (navigationModel.getType().equalsIgnoreCase("tnf")) {
            holder.imageView.setBackgroundResource(R.drawable.truefalse);

            // The label counts as missing only when it is the literal text "null" in any case, for
            // example "NULL", and then the type's default string is shown; any other label,
            // including an empty one, is shown as is. getLabel must not be null.
            if (navigationModel.getLabel().equalsIgnoreCase("null")) {
                holder.imageView.setBackgroundResource(R.drawable.truefalse);
                holder.chapterName.setText(R.string.txt_tnf);
            } else {
                holder.chapterName.setText(navigationModel.getLabel());
            }
        }
        if (navigationModel.getType().equalsIgnoreCase("notes")) {
            holder.imageView.setBackgroundResource(R.drawable.downloadnpractise);
            if (navigationModel.getLabel().equalsIgnoreCase("null")) {
                holder.imageView.setBackgroundResource(R.drawable.downloadnpractise);
                holder.chapterName.setText(R.string.txt_notes);
            } else {
                holder.chapterName.setText(navigationModel.getLabel());
            }
        }
        if (navigationModel.getType().equalsIgnoreCase("fib")) {
            holder.imageView.setBackgroundResource(R.drawable.fillintheblanks);
            if (navigationModel.getLabel().equalsIgnoreCase("null")) {
                holder.imageView.setBackgroundResource(R.drawable.fillintheblanks);
                holder.chapterName.setText(R.string.txt_fill);
            } else {
                holder.chapterName.setText(navigationModel.getLabel());
            }
        }
        if (navigationModel.getType().equalsIgnoreCase("mcq")) {
            holder.imageView.setBackgroundResource(R.drawable.mcq);
            if (navigationModel.getLabel().equalsIgnoreCase("null")) {
                holder.imageView.setBackgroundResource(R.drawable.mcq);
                holder.chapterName.setText(R.string.txt_mcqs);
            } else {
                holder.chapterName.setText(navigationModel.getLabel());
            }
        }
        if (navigationModel.getType().equalsIgnoreCase("mch")) {
            holder.imageView.setBackgroundResource(R.drawable.match);
            if (navigationModel.getLabel().equalsIgnoreCase("null")) {
                holder.imageView.setBackgroundResource(R.drawable.match);
                holder.chapterName.setText(R.string.txt_matching);
            } else {
                holder.chapterName.setText(navigationModel.getLabel());
            }
        }
        // Two type values, "audio" and "Listening", share the same icon and default title.
        if (navigationModel.getType().equalsIgnoreCase("audio") || navigationModel.getType().equalsIgnoreCase("Listening")) {
            holder.imageView.setBackgroundResource(R.drawable.audio);
            if (navigationModel.getLabel().equalsIgnoreCase("null")) {
                holder.imageView.setBackgroundResource(R.drawable.audio);
                holder.chapterName.setText(R.string.audio);
            } else {
                holder.chapterName.setText(navigationModel.getLabel());
            }
        }
        if (navigationModel.getType().equalsIgnoreCase("vid")) {
            holder.imageView.setBackgroundResource(R.drawable.animated_video);
            if (navigationModel.getLabel().equalsIgnoreCase("null")) {
                holder.imageView.setBackgroundResource(R.drawable.animated_video);
                holder.chapterName.setText(R.string.video);
            } else {
                holder.chapterName.setText(navigationModel.getLabel());
            }
        }
        if (navigationModel.getType().equalsIgnoreCase("typing")) {
            holder.imageView.setBackgroundResource(R.drawable.typing);
            if (navigationModel.getLabel().equalsIgnoreCase("null")) {
                holder.imageView.setBackgroundResource(R.drawable.typing);
                holder.chapterName.setText(R.string.typing);
            } else {
                holder.chapterName.setText(navigationModel.getLabel());
            }
        }
        if (navigationModel.getType().equalsIgnoreCase("canvas")) {
            holder.imageView.setBackgroundResource(R.drawable.canvas);
            if (navigationModel.getLabel().equalsIgnoreCase("null")) {
                holder.imageView.setBackgroundResource(R.drawable.canvas);
                holder.chapterName.setText(R.string.txt_can);
            } else {
                holder.chapterName.setText(navigationModel.getLabel());
            }
        }
        if (navigationModel.getType().equalsIgnoreCase("srt")) {
            holder.imageView.setBackgroundResource(R.drawable.shrtans);
            if (navigationModel.getLabel().equalsIgnoreCase("null")) {
                holder.imageView.setBackgroundResource(R.drawable.shrtans);
                holder.chapterName.setText(R.string.txt_srt);
            } else {
                holder.chapterName.setText(navigationModel.getLabel());
            }
        }
        if (navigationModel.getType().equalsIgnoreCase("parichay")) {
            holder.imageView.setBackgroundResource(R.drawable.instantnotes1);
            if (navigationModel.getLabel().equalsIgnoreCase("null")) {
                holder.imageView.setBackgroundResource(R.drawable.instantnotes1);
                holder.chapterName.setText(R.string.txt_parichay);
            } else {
                holder.chapterName.setText(navigationModel.getLabel());
            }
        }
        if (navigationModel.getType().equalsIgnoreCase("ImgAns")) {
            holder.imageView.setBackgroundResource(R.drawable.imgans);
            if (navigationModel.getLabel().equalsIgnoreCase("null")) {
                holder.imageView.setBackgroundResource(R.drawable.imgans);
                holder.chapterName.setText(R.string.txt_ttk);
            } else {
                holder.chapterName.setText(navigationModel.getLabel());
            }
        }
        if (navigationModel.getType().equalsIgnoreCase("writing")) {
            holder.imageView.setBackgroundResource(R.drawable.interestingfacts);
            if (navigationModel.getLabel().equalsIgnoreCase("null")) {
                holder.imageView.setBackgroundResource(R.drawable.interestingfacts);
                holder.chapterName.setText(R.string.txt_drag);
            } else {
                holder.chapterName.setText(navigationModel.getLabel());
            }
        }
        // "rearwo" reuses the icon that "mch" uses; only its default title differs.
        if (navigationModel.getType().equalsIgnoreCase("rearwo")) {
            holder.imageView.setBackgroundResource(R.drawable.match);
            if (navigationModel.getLabel().equalsIgnoreCase("null")) {
                holder.imageView.setBackgroundResource(R.drawable.match);
                holder.chapterName.setText(R.string.txt_rearrange);
            } else {
                holder.chapterName.setText(navigationModel.getLabel());
            }
        }

        // The listener is replaced on every bind, so a recycled card reports only its current row.
        // A literal "null" label is passed through as it stands.
        holder.cardView.setOnClickListener(view -> navigateInterface.navType(navigationModel.getType(), navigationModel.getLabel()));

    }

    @Override
    public int getItemCount() {
        // Reads the list's size at call time, so the count follows any changes to navList.
        return navList.size();
    }

    /**
     * Looks up the card, title and icon once per inflated row so that binding does not search the
     * view tree again; the ids belong to item_section_view.
     */
    class NavigateViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView chapterName;
        ImageView imageView;

        NavigateViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.chapter_layout);
            chapterName = itemView.findViewById(R.id.txt_chapter);
            imageView = itemView.findViewById(R.id.img_chapter);
        }
    }
}
