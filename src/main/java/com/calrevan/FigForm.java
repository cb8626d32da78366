/*
 * Collects a figure's numeric inputs one field at a time, then lists the computed results.
 * onCreate creates a FigCalculator and calls loadFigure, which loads the figure named by the
 * "figId" extra, clears the layout, adds the title and shows the first field. Each processNext
 * validates the current field, then either appends the next labeled field or, after the last one,
 * calls showResults. inputFields, nextIndex and inputCount carry progress between taps, and the
 * calculator receives inputFields for validation and error counting. processReset restarts with
 * the same intent, and showFig opens the figure image.
 */
package com.calrevan;

import app.elbow.FigCalculator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrevan.calrevan.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FigForm extends AppCompatActivity {

    /**
     * Each FigForm holds its own calculator and views; onCreate assigns them.
     */
    private FigCalculator calculator;
    private ScrollView scrollView;
    /**
     * The most recently added field. showNextInput disables it before adding the next one, so
     * earlier answers cannot be edited without a reset.
     */
    private EditText currentInput;
    /**
     * Container for every row. loadFigure empties it before adding the title.
     */
    private LinearLayout figLayout;
    private static DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");
    private static DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");

    /**
     * Number of entries for the figure. Once nextIndex reaches it, processNext switches from
     * adding fields to showing results.
     */
    private int inputCount;
    /**
     * Created once, when results are first shown. The loop in showResults drains it, so later taps
     * find nothing left and add no duplicate rows.
     */
    Iterator<Map.Entry<String, String>> resultIterator ;

    /**
     * Keyed by entry id in the order the fields were created. A repeated id would replace the
     * earlier EditText but keep that key's original position.
     */
    public LinkedHashMap<String, EditText> inputFields = new LinkedHashMap<>();
    public List<HashMap<String, String>> figureEntries = new ArrayList<HashMap<String, String>>();
    public Map<String, String> figureInfo = new HashMap<String, String>();

    private List extraList = new ArrayList();

    /**
     * Guards the one-time heading and result setup in showResults.
     */
    private boolean resultsShown = false;
    /**
     * Once true, validateInput stops adding suggestion rows.
     */
    private boolean resultsMode = false;
    private boolean figLoaded = false;
    /**
     * Index into figureEntries of the next field to show.
     */
    private int nextIndex = 0;


    /**
     * Empty or whitespace-only input gets a "Required" error and never reaches the calculator.
     * Otherwise a suggestion is appended as a gray italic line, and any other message becomes the
     * field's error. Exceptions are logged and swallowed, so a failing validation does not close
     * the screen.
     */
    public void validateInput(EditText input){
        try{


            if(input.getText().toString().trim().isEmpty()){
                input.setError("Required");
                return;
            }

            String suggestion = null;
            String messageType = "error";

            // the validator returns either an error message or "suggestion:::<text>"
            String message = calculator.validate(input, inputFields);

            if(null != message){
                // For example, "suggestion:::Try 45" splits into "suggestion" and "Try 45". A
                // message without the separator gives one part and is shown as an error.
                String[] parts = message.split(":::");

                if(parts[0].equals("suggestion")){
                    messageType = "suggestion";
                    suggestion = parts[1];
                }else{
                    input.setError(message);
                }
            }


            // Suggestions are appended only while inputs are still being collected.
            if( messageType == "suggestion" && !resultsMode){
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                TextView sugg = new TextView(FigForm.this);

                sugg.setText(suggestion);
                sugg.setTextSize(12);
                sugg.setTextColor(Color.GRAY);
                sugg.setTypeface(null, Typeface.ITALIC);

                sugg.setLayoutParams(lp);

                figLayout.addView(sugg);
            }

        }catch(Exception e){
            Log.e("Error", e.toString());
            e.printStackTrace();
        }
    }



    public void loadFigure(){
        resultsShown = false;
        figLoaded = true;

        String figId = getIntent().getStringExtra("figId") ;
        Log.v("fig ID figure helper",figId);

        // calculator.loadFigure must run before getInputEntries and getDisplayFigId, which both
        // read the loaded figure.
        calculator.loadFigure(figId);
        figureEntries = calculator.getInputEntries();

        String displayFigid = calculator.getDisplayFigId();
        Log.v("disploayFigureForm", "display fig id is" + displayFigid);

    	figLayout.removeAllViews();
        showFigTitle();

        inputCount = figureEntries.size();
        // figureEntries needs at least one entry, since the first field is read at index 0.
        showNextInput();
    }



    /**
     * Returns early while any field reports errors, so the user stays on the bad field. Otherwise
     * it disables the previous field and appends a label and an input for the entry at nextIndex.
     */
    public void showNextInput(){

        if(!figLoaded){
            calculator.validate(currentInput, inputFields);
            figLoaded = false;
        }

        if(calculator.countErrors(inputFields) > 0){
            return;
        }

        if(null != currentInput){
            currentInput.setEnabled(false);
        }

        // processNext compares nextIndex with inputCount before calling here, which keeps this
        // read in range.
        HashMap entry = figureEntries.get(nextIndex);
        nextIndex++;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        //add label
        TextView label= new TextView(FigForm.this);
        label.setText(entry.get("description").toString().trim() + "=");
        label.setTextSize(16);
        label.setTextColor(Color.BLACK);
        label.setLayoutParams(lp);
        figLayout.addView(label);

        //add input
        EditText currentInput = new EditText(this);
        // Allows digits and a decimal point. Without the signed flag, the numeric keyboard offers
        // no minus sign.
        currentInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        currentInput.setTag(entry.get("id"));

        currentInput.setLayoutParams(lp);

        figLayout.addView(currentInput);

        // Registers the field so that countErrors and validate see it on later calls.
        inputFields.put((String)entry.get("id"), currentInput); 


        scrollView.fullScroll(View.FOCUS_DOWN);
        currentInput.setVisibility(View.VISIBLE);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(currentInput, InputMethodManager.SHOW_IMPLICIT);

        this.currentInput = currentInput;

    }

      public void showFigTitle() {
        TextView figTitle = new TextView(FigForm.this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        String figItem = calculator.getDisplayFigId();
        figTitle.setText("Fig : " + figItem);
        figTitle.setTextSize(16);
        figTitle.setGravity(Gravity.LEFT);
        figTitle.setTextColor(Color.BLACK);

        figTitle.setLayoutParams(lp);

        figLayout.addView(figTitle);

        // Display ids must parse as numbers. For example, "0.4" shows no hint and "3.12" adds it,
        // while a non-numeric id throws NumberFormatException.
        if(Double.parseDouble(figItem) >= 1){
            showChapterHint();
        }

    }

    public void showChapterHint() {
        TextView extraHint = new TextView(FigForm.this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        extraHint.setText("If in doubt, refer to Chapter Notes");
        extraHint.setTypeface(null, Typeface.BOLD_ITALIC);

        extraHint.setTextSize(14);
        extraHint.setGravity(Gravity.CENTER);
        extraHint.setTextColor(Color.BLACK);

        extraHint.setLayoutParams(lp);

        figLayout.addView(extraHint);

    }


    /**
     * If any field has errors, it validates the current field again and returns. The first
     * successful call adds the heading, disables the last field, validates it once more, takes the
     * calculator's results and appends an "end" entry. Each entry then becomes a blue row: "info"
     * values as they are, "end" after two blank lines, and all others as "key = value", such as "A
     * = 120.5".
     */
    public void showResults(){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if(calculator.countErrors(inputFields) > 0){
            calculator.validate(currentInput, inputFields);
            return;
        }

        if(!resultsShown){
            resultsShown = true;

            resultsMode  = true;

            //show heading
            TextView resultsHeading = new TextView(FigForm.this);

            resultsHeading.setText("Results \n");
            resultsHeading.setTextSize(22);
            resultsHeading.setGravity(Gravity.LEFT);
            resultsHeading.setTextColor(Color.BLACK);

            resultsHeading.setLayoutParams(lp);

            figLayout.addView(resultsHeading);

            currentInput.setEnabled(false);

            calculator.validate(currentInput, inputFields) ;

            LinkedHashMap<String, String> resultSets = calculator.getResults();

            // A new key goes last in insertion order, so the closing text is the final row and
            // gets the bottom padding below.
            resultSets.put("end", "End of Fig Function: See how the above results are depicted in the figure ");

            resultIterator = resultSets.entrySet().iterator();
        }

        while (resultIterator.hasNext()) {
            TextView resultTxt = new TextView(FigForm.this);

            Map.Entry<String, String> pairs = resultIterator.next();

            String key = pairs.getKey();
            String value = pairs.getValue();

            if(key.equals("info")){
                // info entries are shown as they are
            }else if(key.equals("end")){
                value = "\n\n" + value;
            }else{
                value = key +  " = " + value;
            }

            resultTxt.setText(
                value
            );

            resultTxt.setTextSize(16);
            if( ! resultIterator.hasNext()){
                // Leaves 50 pixels of space under the final row.
                resultTxt.setPadding(0,0,0,50);
            }
            resultTxt.setTextColor(Color.BLUE);
            resultTxt.setGravity(Gravity.LEFT);

            resultTxt.setLayoutParams(lp);

            figLayout.addView(resultTxt);

        }
    }


    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v("infigform","hiii");

        // Built before loadFigure, which depends on it.
        this.calculator = new FigCalculator(this);

        setContentView(R.layout.activity_fig_form);

        figLayout = findViewById(R.id.fig_layout);
        scrollView = findViewById(R.id.fig_scroll);


        // ADJUST_RESIZE shrinks the window above the keyboard so the scroll view can still reach
        // the newest field. STATE_VISIBLE opens the keyboard on entry.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        
        loadFigure();
    }

    public void processNext(View view){
        validateInput(this.currentInput);
        if(nextIndex < inputCount){
            showNextInput();
        }else{
            // After the last field, an empty value stops here instead of producing results.
            if(this.currentInput.getText().toString().trim().isEmpty()){
                return;
            }
            showResults();
        }
    }

    /**
     * Relaunches with the same intent, so the same figId loads with all inputs and results
     * cleared.
     */
    public void processReset(View view){
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
    
    /**
     * Passes the "figImg" extra unchanged to ShowFig.
     */
    public void showFig(View view){
    	String figImg = getIntent().getStringExtra("figImg") ;
    	Intent intent = new Intent(FigForm.this, ShowFig.class);
        intent.putExtra("figImg", figImg);
        startActivity(intent);
    }

}
