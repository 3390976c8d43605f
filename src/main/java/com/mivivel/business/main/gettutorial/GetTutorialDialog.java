/*
 * Shows a full-screen dialog with five fixed tutorial steps in a vertical list, plus a button that
 * dismisses it. Any dismissal, from the button or any other route, calls the onKnowListener, so
 * the listener reports that the dialog closed and not only that the button was pressed. The step
 * list is filled while the dialog object is constructed, because field initializers run then, so
 * it is ready when onCreate hands it to the adapter.
 */
package com.mivivel.business.main.gettutorial;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bytedance.applog.tracker.Tracker;
import com.mivivel.base.BaseDialog;
import com.mivivel.optimization.R;

import java.util.ArrayList;

public class GetTutorialDialog extends BaseDialog implements View.OnClickListener {

    public RecyclerView rlGetTutorial;
    public Button btnKnow;
    public GetTutorialAdapter adapter;

    public GetTutorialDialog(@NonNull Activity activity) {
        super(activity, R.style.ProgressDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_tutorial);

        adapter = new GetTutorialAdapter(getContext());
        // getTutorialItems is already filled here, since its initializer ran during construction.
        adapter.setDataList(getTutorialItems);

        LinearLayoutManager layoutManager =  new LinearLayoutManager(getContext());

        rlGetTutorial = findViewById(R.id.lv_dialog_get_tutorial);
        rlGetTutorial.setLayoutManager(layoutManager);
        rlGetTutorial.setAdapter(adapter);

        btnKnow = findViewById(R.id.btn_know);
        btnKnow.setOnClickListener(this);

        // The listener is read at dismiss time, so setOnKnowListener may be called after show; if
        // none is set, dismissal reports nothing.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onClickKnow();
                }
            }
        });
    }

    @Override
    public void show() {
        // The window layout is set after super.show(), which runs onCreate on the first show, and
        // it is set again on every show.
        super.show();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Removing the decor view's padding lets the MATCH_PARENT size reach the screen edges
        // instead of leaving the window background's inset.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Five steps in a fixed order, each a drawable plus a title and content string looked up when
     * the dialog is constructed.
     */
    public ArrayList<GetTutorialItem> getTutorialItems = new ArrayList<GetTutorialItem>() {
        {
            add(new GetTutorialItem(R.drawable.get_tutorial_position, StringUtils.getString(R.string.dialog_get_tutorial_item_title_01), StringUtils.getString(R.string.dialog_get_tutorial_item_content_01)));
            add(new GetTutorialItem(R.drawable.get_tutorial_phone, StringUtils.getString(R.string.dialog_get_tutorial_item_title_02), StringUtils.getString(R.string.dialog_get_tutorial_item_content_02)));
            add(new GetTutorialItem(R.drawable.get_tutorial_record, StringUtils.getString(R.string.dialog_get_tutorial_item_title_03), StringUtils.getString(R.string.dialog_get_tutorial_item_content_03)));
            add(new GetTutorialItem(R.drawable.get_tutorial_save, StringUtils.getString(R.string.dialog_get_tutorial_item_title_04), StringUtils.getString(R.string.dialog_get_tutorial_item_content_04)));
            add(new GetTutorialItem(R.drawable.get_tutorial_album, StringUtils.getString(R.string.dialog_get_tutorial_item_title_05), StringUtils.getString(R.string.dialog_get_tutorial_item_content_05)));
        }
    };

    @Override
    public void onClick(View view) {
        // The click is recorded with the tracker before dismiss, which in turn fires the dismiss
        // listener set in onCreate.
        Tracker.onClick(view);
        dismiss();
    }

    public interface onKnowListener {
        void onClickKnow();
    }

    /**
     * Stays null until setOnKnowListener is called.
     */
    public onKnowListener listener;
    public void setOnKnowListener(onKnowListener listener) {
        this.listener = listener;
    }
}
