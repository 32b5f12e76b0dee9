/*
 * Lets the user drag one TextView and drop it into either of two layouts. A touch-down on the text
 * view starts a platform drag whose local state is the view itself. Both layouts receive drag
 * events through onDrag, and on a drop the view moves out of its current parent into the layout
 * that received it, placed at the drop coordinates.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnoria.icsemathematics.c718.R;

public class Demo extends AppCompatActivity implements View.OnTouchListener,View.OnDragListener {

    private String TAG = Demo.class.getSimpleName();

    private LinearLayout llPinkLayout;
    private TextView tvDragView;
    private RelativeLayout dragContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity);
        setUpViews();
        setListeners();
    }

    /**
     * Only the text view starts drags; the two layouts are the drop targets.
     */
    private void setListeners() {
        tvDragView.setOnTouchListener(this);
        llPinkLayout.setOnDragListener(this);
        dragContainer.setOnDragListener(this);
    }

    private void setUpViews() {
        llPinkLayout = findViewById(R.id.ll_pinklayout);
        tvDragView = findViewById(R.id.tv_dropdrop);
        dragContainer = findViewById(R.id.container);


    }



    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {

        Log.d(TAG,"onDrag: view->"+view+"\n DragEvent"+dragEvent);

        switch(dragEvent.getAction())
        {
            // Returning true for ACTION_DRAG_STARTED is what makes Android keep sending the later
            // drag events, including the drop, to this view.
            case DragEvent.ACTION_DRAG_STARTED:
                Log.d(TAG,"onDrag: ACTION_DRAG_STARTED");
                return true;
            case DragEvent.ACTION_DRAG_ENTERED:
                Log.d(TAG,"onDrag: ACTION_DRAG_ENTERED");
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                Log.d(TAG,"onDrag: ACTION_DRAG_LOCATION");
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
                Log.d(TAG,"onDrag: ACTION_DRAG_EXITED");
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                Log.d(TAG,"onDrag: ACTION_DRAG_ENDED ");
                return true;
            case DragEvent.ACTION_DROP:
                Log.d(TAG,"onDrag: ACTION_DROP");
                // The local state is the view passed to startDrag in onTouch, so it is the dragged
                // TextView.
                View vi = (View) dragEvent.getLocalState();
                ViewGroup viewgroup = (ViewGroup)vi.getParent();
                // The view has to leave its old parent first, because addView refuses a child that
                // already has a parent.
                viewgroup.removeView(vi);
                // Either registered container, the pink LinearLayout or the outer layout, takes the
                // dropped view.
                ViewGroup containView = (ViewGroup) view;
                // The drop X and Y are relative to the view receiving the drop, so the child lands
                // where the finger was lifted inside that container.
                vi.setX(dragEvent.getX());
                vi.setY(dragEvent.getY());
                containView.addView(vi);
                view.setVisibility(View.VISIBLE);
                return true;

                default:
                return false;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.d(TAG,"onTouch: view->view"+view+"\n MotionEvent"+motionEvent);
        // Only ACTION_DOWN starts a drag and consumes the event; every other touch action returns
        // false.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // No ClipData is sent and the flags are 0; the view itself goes as local state, so
            // only this activity's listeners can read what was dragged.
            view.startDrag(null,shadowBuilder,view,0);
            return true;
        }
        else
            return false;
    }

}
