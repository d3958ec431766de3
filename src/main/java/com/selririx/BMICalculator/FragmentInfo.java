/*
 * Shows a BMI screen: the user sets weight and height with two sliders and four step buttons, and
 * picks kg or lb and cm or ft+in with spinners. The result appears on a colored BMI bar and in a
 * seven-row table of weight ranges. Units and values live in the default SharedPreferences; they
 * are read through Utility.weightInit/heightInit and written through weightSave/heightSave when a
 * drag ends or a step button is pressed. Every weight or height change passes through its slider
 * listener, which updates the field, the moving label, the table and, unless disableAnimation is
 * set, the BMI bar. resetUI rereads everything from preferences and animates all three bars up
 * from zero, so onCreateView calls it only after every view is assigned.
 */
package com.selririx.BMICalculator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Weight, height, units and bmi are shared fields written by the slider listeners, the spinners
 * and resetUI; the views are only valid after onCreateView has run.
 */
public class FragmentInfo extends Fragment {
    /**
     * Progress of the BMI bar, taken from Utility.calBMI or from the bar's own listener; the same
     * integer feeds Utility.bmiString for the label.
     */
    private int bmi;
    /**
     * Both views are moved horizontally by the BMI bar listener so they stay above its thumb.
     */
    private TextView bmiText,bmiIcon;
    private CustomSeekBar seekbar;

    private SeekBar weightSeekbar,heightSeekbar;
    private SharedPreferences pref;
    private TextView weightText,heightText,weightUnit;
    private ImageView weightLeft,weightRight,heightLeft,heightRight;
    /**
     * Copies of the "isKG" and "isCM" preferences; they decide the unit of weight and height and
     * of the slider bounds.
     */
    private boolean isKG,  isCM;
    /**
     * Whole numbers in the current unit; a slider's progress is always value minus its min, e.g.
     * 80 kg with min 10 is progress 70.
     */
    private int weight,height;
    /**
     * The slider range is weightMin..weightMax in steps of weightStep, so max progress is
     * (150-10)/1 = 140 in kg. These bounds are replaced when the weight unit changes.
     */
    private int weightMin=10;     // in kg
    private int weightMax=150;    // in kg
    private int weightStep=1;
    /**
     * In ft+in mode the spinner replaces these with 35..82, so the height slider max becomes 47
     * instead of 120.
     */
    private int heightMin=90;     // in cm
    private int heightMax=210;    // in cm
    private int heightStep=1;
    /**
     * Kept as fields so the next resetUI can cancel a run that is still going.
     */
    private ValueAnimator bmiAnim;
    private ValueAnimator weightAnim;
    private ValueAnimator heightAnim;

    /**
     * True while the BMI intro animation runs; the weight and height listeners then skip
     * recomputing bmi, so they do not fight the animator for the BMI bar.
     */
    private boolean disableAnimation =  false;

    /**
     * Value, zone-name and level cells of the table, indexed like Utility.COLOR_NAME, ZONE_NAME
     * and levels; entries stay null until the row loop in onCreateView fills them.
     */
    private TextView[] texts =new TextView[7];
    private TextView[] textsType =new TextView[7];
    private TextView[] textsLevel =new TextView[7];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_info, container, false);

        // The bar gets seven colors and then seven adjustRanges values, one per color band added.
        seekbar = v.findViewById(R.id.seekBar0);
        for(int i=0;i<7;i++){
            // colors are added in reverse order of COLOR_NAME
            int colorId = Utility.COLOR_NAME[7-i-1];
            seekbar.add(getResources().getColor(colorId));
        }
        seekbar.invalidate();
        seekbar.adjustRanges(new int[]{6,3,13,10,10,10,10});

        bmiText=v.findViewById(R.id.hr_value);
        bmiIcon=v.findViewById(R.id.imageView2);
        Drawable weightIcon = VectorDrawableCompat.create(getResources(), R.drawable.weight, null);
        bmiIcon.setCompoundDrawablesWithIntrinsicBounds(weightIcon, null, null, null);
        final int weightIconSize=weightIcon.getIntrinsicWidth();

        // Runs for every progress change, including each bmiAnim tick, and keeps the label and
        // icon centered over the thumb.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The animators can tick after the fragment is detached, when getResources in
                // updateTable would throw.
                if(!isAdded()){
                    return;
                }
                bmi = progress;
                bmiText.setText("BMI : " + Utility.bmiString(bmi));
                // Example: width 1000, paddings 20 and 20, progress 250 of max 500 gives available
                // 960, width 480 and actualWidthPx 500.
                int available = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                int width = available * seekBar.getProgress() / seekBar.getMax(); // in px
                int actualWidthPx=width+seekBar.getPaddingLeft();

                // The label is centered on the thumb and then clamped between its own left padding
                // and the bar width minus its width; a 200 px label at 500 gives x 400.
                float x = Math.min(Math.max((float) (actualWidthPx - bmiText.getWidth() / 2), bmiText.getPaddingLeft()),seekBar.getWidth()-bmiText.getWidth());
                bmiText.setX(x);

                bmiIcon.setText(Utility.getDiff(height, weight, isCM, isKG));
                // Centers on the drawable's intrinsic width rather than the view width, because
                // the icon is drawn at the left edge of this TextView.
                float x1 = Math.min(Math.max((float) (actualWidthPx - weightIconSize / 2), bmiIcon.getPaddingLeft()),seekBar.getWidth()-bmiIcon.getWidth());
                bmiIcon.setX(x1);
                updateTable();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Units and values use the default preferences; the package-named store below is only read
        // for the launch count.
        final Context context=this.getContext();
        pref=PreferenceManager.getDefaultSharedPreferences(context);
        TableLayout tl = v.findViewById(R.id.tableLayout1);
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // MainActivity counts launches in runcount after this read, so it is 0 on the first launch
        // only. Then a US locale forces lb and ft+in. UK and every other locale keep kg and cm.
        int runCount = prefs.getInt("runcount", 0);
        if (runCount == 0) {
            Locale locale=Locale.getDefault();
            int countryIndex=0;
            if (locale.equals(Locale.US)) {
                countryIndex=0;
            }else if (locale.equals(Locale.UK)) {
                countryIndex=1;
            }else{
                countryIndex=2;
            }

            // Only the US branch writes anything; commit is synchronous, so the getBoolean reads
            // just below already see false.
            if(countryIndex==0){
                pref.edit().putBoolean("isKG",false).commit();
                pref.edit().putBoolean("isCM",false).commit();
            }
        }
        // resetUI(0) at the end of this method replaces this with a value computed from the stored
        // weight and height.
        bmi = 290;
        isKG=pref.getBoolean("isKG",true);
        isCM=pref.getBoolean("isCM",true);
        weightUnit =  v.findViewById(R.id.textView4);
        // Stored floats default to 80 and 178 and are turned into whole numbers in the current
        // unit.
        weight=Utility.weightInit(pref.getFloat("weight",80f),isKG);
        height = Utility.heightInit(pref.getFloat("height",178f),isCM);

        Spinner weightUnitSpinner =  v.findViewById(R.id.spinner1);
        List<String> weightUnits = new ArrayList<String>();
        weightUnits.add("kg");
        weightUnits.add("lb");

        ArrayAdapter<String> weightUnitAdapter = new ArrayAdapter<String>(getContext(),R.layout.spinner_item, weightUnits);
        weightUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weightUnitSpinner.setAdapter(weightUnitAdapter);
        weightUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long id) {
                // Position 0 is kg and 1 is lb; weight is converted only when the unit really
                // changes, so reselecting the same unit keeps it.
                if(position==0){
                    if(!isKG){
                        weight=Utility.LBS2KGS(weight);
                    }
                    isKG=true;
                    // Written with commit so resetUI, which rereads isKG from preferences, sees
                    // the new unit.
                    pref.edit().putBoolean("isKG",isKG).commit();
                    weightUnit.setText("KG");
                    weightMin=10;
                    weightMax=150;

                }else {
                    if(isKG){
                        weight=Utility.KGS2LBS(weight);
                    }
                    isKG=false;
                    pref.edit().putBoolean("isKG",isKG).commit();
                    weightUnit.setText("LB");
                    weightMin=20;
                    weightMax=330;
                }
                // Re-bounds the slider with the new min and max before resetUI animates it; in lb
                // the max becomes (330-20)/1 = 310.
                resetWeightSeekBar(context);
                resetUI(0);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });
        // weightMin and weightMax must be set here because resetWeightSeekBar below reads them. The
        // listener above may also fire for this initial selection.
        if(isKG){
            // Puts the spinner on the stored unit; the bounds are also set directly because the
            // listener is not relied on to run before the slider is built.
            weightUnitSpinner.setSelection(0);
            weightUnit.setText("KG");
            weightMin=10;
            weightMax=150;
         }else{
            weightUnitSpinner.setSelection(1);
            weightUnit.setText("LB");
            weightMin=20;
            weightMax=330;
        }

        Spinner heightUnitSpinner =  v.findViewById(R.id.spinner3);
        List<String> heightUnits = new ArrayList<String>();
        heightUnits.add("cm");
        heightUnits.add("ft+in");

        ArrayAdapter<String> heightUnitAdapter = new ArrayAdapter<String>(getContext(),R.layout.spinner_item, heightUnits);
        heightUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        heightUnitSpinner.setAdapter(heightUnitAdapter);
        heightUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long id) {
                if(position==0){
                    if(!isCM){
                        height=Utility.IN2CM(height);
                    }
                    isCM=true;
                    pref.edit().putBoolean("isCM",isCM).commit();
                    heightMin=90;
                    heightMax=210;

                }else {
                    if(isCM){
                        height=Utility.CM2IN(height);
                    }
                    isCM=false;
                    pref.edit().putBoolean("isCM",isCM).commit();
                    heightMin=35;
                    heightMax=82;
                }
                resetHeightSeekbar(context);
                resetUI(0);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });
        if(isCM){
            heightUnitSpinner.setSelection(0);
            heightMin=90;
            heightMax=210;
        }else{
            heightUnitSpinner.setSelection(1);
            heightMin=35;
            heightMax=82;
        }


        // Index 0 is the highest band and 6 the lowest, matching COLOR_NAME and ZONE_NAME for each
        // row.
        String[] levels = new String[] {"> 40","35-40", "30-35", "25-30", "18.5-25", "17-18.5","< 17" };
        String[] weightRanges=Utility.weightRange(height,isKG,isCM);

        weightText= v.findViewById(R.id.textView0);
        weightSeekbar= v.findViewById(R.id.seekBar);
        // Sets the max and the starting progress; the listener it fires calls updateTable before
        // the table rows exist.
        resetWeightSeekBar(context);

        heightText= v.findViewById(R.id.textView01);
        heightSeekbar= v.findViewById(R.id.seekBar2);
        resetHeightSeekbar(context);

        weightLeft=v.findViewById(R.id.imageButton2);
        weightRight=v.findViewById(R.id.imageButton3);
        heightLeft=v.findViewById(R.id.imageButton4);
        heightRight=v.findViewById(R.id.imageButton5);
        // The step buttons move the slider so its listener updates weight, then save that new
        // value; onStopTrackingTouch only runs after a drag, not after setProgress.
        weightLeft.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Example: 80 kg with min 10 sets progress 69, so the listener makes weight 79,
                // which is saved; at progress 0 the clamp leaves weight at the minimum.
                weightSeekbar.setProgress(Math.max(weight-1-weightMin,0));
                pref.edit().putFloat("weight",Utility.weightSave(weight,isKG)).commit();
            }
        });
        weightRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // weightMax-weightMin equals the slider max while weightStep is 1.
                weightSeekbar.setProgress(Math.min(weight+1-weightMin,weightMax-weightMin));
                pref.edit().putFloat("weight",Utility.weightSave(weight,isKG)).commit();
            }
        });
        heightLeft.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                heightSeekbar.setProgress(Math.max(height-1-heightMin,0));
                pref.edit().putFloat("height",Utility.heightSave(height,isCM)).commit();
            }
        });
        heightRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                heightSeekbar.setProgress(Math.min(height+1-heightMin,heightMax-heightMin));
                pref.edit().putFloat("height",Utility.heightSave(height,isCM)).commit();
            }
        });

        // Rows are built from 6 down to 0 and each one is inserted at child index 2, pushing the
        // earlier ones down, so the table ends up listing index 0 ("> 40") first under the two
        // rows already in the layout.
        for(int i=6;i>=0;i--){
            TableRow tr = new TableRow(context);
            TableRow.LayoutParams trp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                     TableRow.LayoutParams.WRAP_CONTENT);
            trp.setMargins(5, 4, 5, 4);
            trp.setLayoutDirection(Gravity.CENTER);
            tr.setLayoutParams(trp);


            TextView t0= new TextView(context);
            t0.setBackgroundResource(R.drawable.info_rect);
            // The cast requires info_rect to inflate as a GradientDrawable; its fill is then set
            // to the row's zone color.
            GradientDrawable drawable = (GradientDrawable) t0.getBackground();
            drawable.setColor(getResources().getColor(Utility.COLOR_NAME[i]));
            t0.setLayoutParams(trp);
            tr.addView(t0);

            TextView t1= new TextView(context);
            t1.setText(getString(Utility.ZONE_NAME[i]));
            textsType[i]=t1;
            t1.setLayoutParams(trp);
            t1.setGravity(Gravity.CENTER_HORIZONTAL);
            tr.addView(t1);

            TextView t3= new TextView(context);
            t3.setText(levels[i]);
            textsLevel[i]=t3;
            t3.setLayoutParams(trp);
            t3.setGravity(Gravity.CENTER_HORIZONTAL);
            tr.addView(t3);

            TextView t2= new TextView(context);
            t2.setText(weightRanges[i]);
            texts[i]=t2;
            t2.setLayoutParams(trp);
            t2.setGravity(Gravity.CENTER_HORIZONTAL);
            tr.addView(t2);

            tl.addView(tr, 2);
        }
        TextView tx2 = v.findViewById(R.id.textView2);
        tx2.setText(R.string.type_name);
        // Lets links in the type_name text respond to taps.
        tx2.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tx1 = v.findViewById(R.id.textView3);
        tx1.setText(context.getString(R.string.HRLevel));

        TextView textInfo = v.findViewById(R.id.textInfo);
        textInfo.setText("* "+context.getString(R.string.note_content));
        // Loads the stored units and values and starts the intro animation now that every view
        // exists.
        resetUI(0);
        return  v;
    }

    /**
     * Rebuilds the height slider after a unit change: new max, a new listener bound to the current
     * bounds, then a progress set from height.
     */
    private void resetHeightSeekbar(final Context context){
        // Detaching first keeps setMax, which can clamp the progress, from running the old
        // listener with stale bounds.
        heightSeekbar.setOnSeekBarChangeListener(null);
        heightSeekbar.setMax((heightMax - heightMin) / heightStep);
        heightSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            // Last progress seen by this listener, used by onStopTrackingTouch to save the value
            // where the drag ended.
            int progressChanged = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser){
                if(!isAdded()){
                    return;
                }
                progressChanged = progress;
                // Example in cm: progress 88 with min 90 and step 1 gives 178.
                height = heightMin + heightStep * progressChanged; // value of the seekbar starting from 0
                heightText.setText(Html.fromHtml("<b>" + getString(R.string.height) + "</b> : " + Utility.height(height,isCM)));
                // Thumb position across the track minus both thumb offsets; width 1000, offset 30,
                // progress 88 of 120 gives 940*88/120 = 689 in integer math.
                int thumbPos=(seekBar.getWidth() - seekBar.getThumbOffset() * 2) * progress /seekBar.getMax();
                float x = Math.min(Math.max((float) (seekBar.getX() + thumbPos + seekBar.getThumbOffset() / 2 - heightText.getWidth() / 2), heightText.getPaddingLeft()),seekBar.getWidth()-heightText.getWidth());
                heightText.setX(x);
                updateTable();
                // During the intro animation bmiAnim owns the BMI bar, so it is not recomputed
                // here.
                if(!disableAnimation){
                    bmi=Utility.calBMI(height,weight,isCM,isKG);
                    seekbar.setProgress(bmi);
                }
            }
            public void onStartTrackingTouch(SeekBar seekBar){
            }
            public void onStopTrackingTouch(SeekBar seekBar){
                // Saved only when a drag ends, not on each progress change.
                int newHeight=heightMin+heightStep*progressChanged;
                pref.edit().putFloat("height",Utility.heightSave(newHeight,isCM)).commit();
            }
        });

        // SeekBar clamps progress to 0..max, so a stored 220 cm becomes progress 120 and the
        // listener sets height to 210.
        heightSeekbar.setProgress(height-heightMin);
    }

    /**
     * Same rebuild as resetHeightSeekbar, for weight: detach, set max, attach a fresh listener,
     * set progress from weight.
     */
    private void resetWeightSeekBar(final Context context){
        weightSeekbar.setOnSeekBarChangeListener(null);
        weightSeekbar.setMax((weightMax - weightMin) / weightStep);
        weightSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            int progressChanged = 0;
             // Mirrors the height listener, but moves the BMI bar before refreshing the table.
             public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser){
                 if(!isAdded()){
                     return;
                 }
                progressChanged = progress;
                weight = weightMin + weightStep * progressChanged; // value of the seekbar starting from 0
                // Html.fromHtml renders the bold name and value and the italic unit from
                // Utility.weightUnit.
                weightText.setText( Html.fromHtml("<b>" + getString(R.string.weight) + "</b> : <b>" + weight + "</b> <i>"+ Utility.weightUnit(isKG)+"</i>"));
                int thumbPos=(seekBar.getWidth() - seekBar.getThumbOffset() * 2) * progress /seekBar.getMax();
                float x = Math.min(Math.max((float) (seekBar.getX() + thumbPos + seekBar.getThumbOffset() / 2 - weightText.getWidth() / 2), weightText.getPaddingLeft()),seekBar.getWidth()-weightText.getWidth());
                weightText.setX(x);
                if(!disableAnimation){
                    bmi=Utility.calBMI(height,weight,isCM,isKG);
                    seekbar.setProgress(bmi);
                }
                updateTable();
            }

            public void onStartTrackingTouch(SeekBar seekBar){
            }

            public void onStopTrackingTouch(SeekBar seekBar){
                // Derived from the last progress rather than the field weight, which the step
                // buttons and animators also write.
                int newWeight=weightMin+weightStep*progressChanged;
                pref.edit().putFloat("weight",Utility.weightSave(newWeight,isKG)).commit();
            }
        });
        // Clamped like the height slider, so a stored weight outside weightMin..weightMax ends at
        // the nearest bound.
        weightSeekbar.setProgress(weight-weightMin);
    }

    public void resetUI(final int modic){
        // A call while the last one still animates stops its animators first.
        if (bmiAnim != null) bmiAnim.cancel();
        // Canceling bmiAnim also runs its onAnimationEnd, which clears disableAnimation; this is
        // why the flag is set again further down.
        if (weightAnim != null) weightAnim.cancel();
        if (heightAnim != null) heightAnim.cancel();
        // Everything is reread from preferences, so the screen matches the stored state even after
        // a spinner change converted the fields.
        isKG=pref.getBoolean("isKG",true);
        isCM=pref.getBoolean("isCM",true);
        weight=Utility.weightInit(pref.getFloat("weight",80f),isKG);
        height = Utility.heightInit(pref.getFloat("height",178f),isCM);
        // This value is the end point of the BMI bar sweep.
        bmi=Utility.calBMI(height,weight,isCM,isKG);

        bmiAnim = ValueAnimator.ofInt(0, bmi);
        bmiAnim.setDuration(1000L);
        // Set after the cancels above, which clear it, and before any slider tick, so the weight
        // and height listeners leave the BMI bar to bmiAnim.
        disableAnimation=true;

        bmiAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animProgress = (Integer) animation.getAnimatedValue();
                if (seekbar != null)
                    seekbar.setProgress(animProgress);
            }
        });
        // Hands the BMI bar back to the slider listeners once the sweep ends or is canceled.
        bmiAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                disableAnimation=false;
            }
        });
        bmiAnim.start();

        // Each tick goes through the slider listener, which rewrites weight. It ends back at the
        // loaded weight only if that weight lies within weightMin..weightMax.
        weightAnim = ValueAnimator.ofInt(0, weight-weightMin);
        // 800 ms is shorter than bmiAnim's 1000 ms, so every weight and height tick lands while
        // disableAnimation is still true.
        weightAnim.setDuration(800L);
        weightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animProgress = (Integer) animation.getAnimatedValue();
                if(weightSeekbar!=null)
                    weightSeekbar.setProgress(animProgress);
            }
        });


        // Like weight, each tick rewrites height through the slider listener and ends at the
        // loaded height when it is within bounds.
        heightAnim = ValueAnimator.ofInt(0, height-heightMin);
        heightAnim.setDuration(800L);
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animProgress = (Integer) animation.getAnimatedValue();
                if (heightSeekbar != null)
                    heightSeekbar.setProgress(animProgress);
            }
        });

        bmiAnim.start();
        // Both sliders sweep up from progress 0 alongside the BMI bar.
        weightAnim.start();
        heightAnim.start();
    }

    /**
     * Refreshes every range string for the current height and units and highlights the single row
     * chosen by Utility.weightRangeMatch.
     */
    private void updateTable(){
        String[] weightRanges=Utility.weightRange(height,isKG,isCM);
        // Compared against each index 0..6 below; an index outside that range leaves every row
        // grey.
        int newIndex=Utility.weightRangeMatch(height,weight,isKG,isCM);
        for(int i=0;i<texts.length;i++){
            // Slider listeners can call this before the row loop in onCreateView has filled the
            // arrays, so unfilled rows are skipped.
            if(texts[i]!=null){
                texts[i].setText(weightRanges[i]);
                // The matching row gets accent color in all three text cells; the others are reset
                // to normal grey, so a previous highlight is always cleared.
                if(i==newIndex){
                    texts[i].setTypeface(null, Typeface.BOLD);
                    texts[i].setTextColor(getResources().getColor(R.color.colorAccent));

                    textsType[i].setTypeface(null, Typeface.ITALIC);
                    textsType[i].setTypeface(null, Typeface.BOLD);
                    textsType[i].setTextColor(getResources().getColor(R.color.colorAccent));

                    textsLevel[i].setTypeface(null, Typeface.ITALIC);
                    textsLevel[i].setTypeface(null, Typeface.BOLD);
                    textsLevel[i].setTextColor(getResources().getColor(R.color.colorAccent));
                }else{
                    texts[i].setTypeface(null, Typeface.NORMAL);
                    texts[i].setTextColor(getResources().getColor(R.color.colorGreyText));

                    textsType[i].setTypeface(null, Typeface.NORMAL);
                    textsType[i].setTextColor(getResources().getColor(R.color.colorGreyText));

                    textsLevel[i].setTypeface(null, Typeface.NORMAL);
                    textsLevel[i].setTextColor(getResources().getColor(R.color.colorGreyText));
                }
            }
        }
    }

}
