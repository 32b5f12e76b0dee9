/*
 * Walks the user through a list of prompts from the launching intent, showing each one as HTML and
 * sending the typed answer for it to a server. index counts the prompts already shown, so while a
 * prompt is on screen, index points one past it and id holds that prompt's id for the request. A
 * successful reply calls next() to show the following prompt. Once the list is used up, next()
 * leaves through onBackPressed, which opens NavigateActivity with the chapter extras received at
 * start.
 */
package com.ixnoria.icsemathematics.c718.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnoria.icsemathematics.c718.R;
import com.ixnoria.icsemathematics.c718.helper.AppController;
import com.ixnoria.icsemathematics.c718.helper.DialogBoxHelper;
import com.ixnoria.icsemathematics.c718.models.IntroModel;
import com.ixnoria.icsemathematics.c718.models.UserModel;

import java.util.ArrayList;

public class Typing extends AppCompatActivity {
    private ArrayList<IntroModel> typingList;
    Button button;
    TextView textView;
    EditText editText;
    String question,id;
    IntroModel typingModel;
    /**
     * Number of prompts shown so far; the prompt on screen is typingList.get(index - 1).
     */
    private int index = 0;
    private int size;
    String strSectionId,strChapName,strChapter,strChapterTitle,userId,shortTyping;
    DialogBoxHelper dialogBoxHelper;
    UserModel userModel;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_typing);
        dialogBoxHelper=new DialogBoxHelper(this);
        userModel=new UserModel(this);
        typingList=new ArrayList<>();
        toolbar=findViewById(R.id.toolbar_type);
        textView=findViewById(R.id.txt_input_text);
        editText=findViewById(R.id.edt_text_input);
        button=findViewById(R.id.send_data);
        // The launching intent must carry a typingList extra; without it the list is null and
        // size() below throws.
        typingList= (ArrayList<IntroModel>) getIntent().getSerializableExtra("typingList");
        strSectionId=getIntent().getStringExtra("SectionId");
        strChapter=getIntent().getStringExtra("Chap_no");
        strChapterTitle=getIntent().getStringExtra("ChapterTitle");
        strChapName=getIntent().getStringExtra("ChapterName");

        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        editText.setOnEditorActionListener(listener);
        size = typingList.size();
        // Shows the first prompt at once; with an empty list, next() goes straight back.
        next();
        button.setOnClickListener(view -> {
            // Sends the answer to the prompt on screen, the last one included; after the last
            // send, next() leaves the screen.
            typing_Api();
        });

    }

    private TextView.OnEditorActionListener listener = (view, actionId, event) -> {
        // The keyboard's Next action skips to the next prompt without sending the answer;
        // returning false leaves the action to its default handling as well.
        if(actionId == EditorInfo.IME_ACTION_NEXT) {
            next();
        }
        return false;
    };


    /**
     * Example with three prompts: the first three calls show prompts 0, 1 and 2. The third call
     * sees index 2 equal to size - 1 before incrementing, so the button reads done while the last
     * prompt is shown. A fourth call finds index 3 not below 3 and goes back.
     */
    public void next(){
        if(index == size-1){
            button.setText(R.string.txt_done);

        }
        if(index<size)
        {
            editText.setText("");
            typingModel=typingList.get(index);
            id=typingModel.getId();
            question=typingModel.getTitle();
            textView.setText(Html.fromHtml(question));
            index++;
        }else{
            onBackPressed();
        }
    }


    void typing_Api(){
        dialogBoxHelper.showProgressDialog();
        userId=userModel.getUser_id();
        shortTyping=Uri.encode(editText.getText().toString());
        // Only the answer is URL-encoded; userId and the prompt id are appended as they are.
        String url="https://lotus.example/app/katex-math/insert_typing.php?typing="+shortTyping+"&userId="+userId+"&qid="+id;
        JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.GET, url, null, object -> {
            dialogBoxHelper.hideProgressDialog();
            // The reply body is not read, so any successful response advances. On error the same
            // prompt stays, so the user can send again.
            next();
        }, e -> {
            Log.d("Msg", e.toString());
            dialogBoxHelper.hideProgressDialog();
            // Only an error without any network response shows the no-connection toast.
            if (e.networkResponse == null) {
                Toast.makeText(Typing.this , R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(objectRequest, "Typing");
    }

    /**
     * The back key, the toolbar arrow and the end of the list all land here; finish() removes this
     * screen after NavigateActivity is started with flagb set to game.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,NavigateActivity.class);
        intent.putExtra("flagb","game");
        intent.putExtra("SectionId",strSectionId);
        intent.putExtra("Chap_no", strChapter);
        intent.putExtra("ChapterTitle", strChapterTitle);
        intent.putExtra("ChapterName", strChapName);
        startActivity(intent);
        finish();
    }
}
