/*
 * Shows a dialog listing AttenceOption rows. When the tapped row differs from the preselected one,
 * it broadcasts the tapped option's ID under the action "com.selberix.common.post.atten", and it
 * then closes. createBuilder stores the option list and the selection in static fields that build
 * reads later, so it must run before the dialog is built. The nested builder packs the title,
 * message and button texts into the fragment's arguments Bundle, and the getters read them back
 * while build lays out the dialog.
 */
package com.selberix.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.selberix.xdet.adapter.AttenceDialogListAdatper;
import com.selberix.xdet.entity.AttenceOption;

import java.util.ArrayList;

public class AttenceDialogFragment extends BaseDialogFragment {
	 
    protected static final String ARG_MESSAGE = "message";
    protected static final String ARG_POSITIVE_BUTTON = "positive_button";
    protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
    protected static final String ARG_TITLE = "title";
    private ViewFlipper viewFlipper = null;
    /**
     * Shared by every instance and set only through createBuilder; -1 means no preselected option.
     * build() adds one to it once after each createBuilder call when it is not -1.
     */
    static int selectOption;
    /**
     * createBuilder sets this back to false, and build sets it to true once it has shifted
     * selectOption, so later builds for the same call leave the index alone.
     */
    static boolean selectShifted;
    /**
     * This is the caller's list itself, stored by createBuilder and changed in place when build
     * inserts or removes the "0" entry. It must be non-empty, because build reads element 0 before
     * anything else.
     */
    static ArrayList options;
    protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
         // Restored by the system after the process ended: the options and the tapped student
         // went with it, so the dialog closes.
         if (options == null) {
             dismiss();
             return builder;
         }
         LayoutInflater inflater = builder.getLayoutInflater();
         View view = inflater.inflate(com.selberix.xdet.R.layout.attence_option_list_view, null, false);
         optListView=(ListView)view.findViewById(com.selberix.xdet.R.id.opt_list);
         // With a selection, the default "0" option is kept at the top and the index shifted to match
         if(selectOption!=-1){
        	 // Checking the first ID before inserting keeps a rebuilt dialog from gaining a second
        	 // "0" entry. For example, IDs [a, b, c] with selectOption 2 become [0, a, b, c] with
        	 // selectOption 3, which still points at c.
        	 if(!((AttenceOption)options.get(0)).getOptionID().equals("0")){
	        	 AttenceOption opt=new AttenceOption("0","\u6b63\u5e38",0);
	        	 options.add(0,opt);
        	 }
        	 if(!selectShifted){
        		 selectOption+=1;
        		 selectShifted=true;
        	 }
         }else{
        	 // Without a selection, a "0" entry at the head is removed and the adapter is given
        	 // -1. Such an entry can be left by an earlier call that passed the same list.
        	 if(((AttenceOption)options.get(0)).getOptionID().equals("0"))
        		 options.remove(0);
         }
         adatper=new AttenceDialogListAdatper(getActivity(), options);
         adatper.setSelectOption(selectOption);
         optListView.setAdapter(adatper);
         viewFlipper=(ViewFlipper)view.findViewById(com.selberix.xdet.R.id.opt_flipper);
         viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
					getActivity(), com.selberix.xdet.R.anim.push_right_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					getActivity(), com.selberix.xdet.R.anim.push_right_out));
         
         optListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adatper.setSelectOption(position);
				if( position!=-1){
					String oid=((AttenceOption)options.get(position)).getOptionID();
					// The adapter's selection after the tap is compared with the preselected
					// index, and a broadcast carrying the tapped option's ID as "oid" is sent only
					// when they differ. In the example above, tapping row 1 would send "a", while
					// the dialog closes in every case.
					if(adatper.getSelectOption()!=selectOption){
						Intent intent=new Intent("com.selberix.common.post.atten");
						intent.putExtra("oid", oid);
						getActivity().sendBroadcast(intent);
					}
				}
				dismiss();
			}
		});
         // Title and message come from the arguments Bundle filled by the builder's
         // prepareArguments. Null or empty values leave them unset on the builder.
         String title = getTitle();
         if (!TextUtils.isEmpty(title)) {
             builder.setTitle(title);
         }
         CharSequence msg = getMessage();
         if (!TextUtils.isEmpty(msg)) {
             builder.setMessage(msg);
         }
         String positiveButtonText = getPositiveButtonText();
         if (!TextUtils.isEmpty(positiveButtonText)) {
             // The positive button's listener does nothing here, while the negative button's
             // listener closes the dialog.
             builder.setPositiveButton(positiveButtonText, new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // NO-OP
                 }
             });
         }
         String negativeButtonText = getNegativeButtonText();
         if (!TextUtils.isEmpty(negativeButtonText)) {
             builder.setNegativeButton(negativeButtonText, new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     dismiss();
                 }
             });
         }
        
         builder.setView(view);
         return builder;
    }
    private ListView optListView;
   /**
    * Stores the list and selection in the static fields and clears selectShifted, then returns a
    * builder bound to this fragment class. Because the fields are static, a later call replaces
    * the state for every instance.
    */
   public static AttenceDailogBuiler createBuilder(Context context,
			FragmentManager fragmentManager,ArrayList options,int selectOption) {
	   AttenceDialogFragment.selectOption=selectOption;
	   AttenceDialogFragment.selectShifted=false;
	   AttenceDialogFragment.options=options;
		AttenceDailogBuiler bd= new AttenceDailogBuiler(context, fragmentManager);
		return bd;
	}
    protected CharSequence getMessage() {
        return getArguments().getCharSequence(ARG_MESSAGE);
    }
    protected String getPositiveButtonText() {
        return getArguments().getString(ARG_POSITIVE_BUTTON);
    }
    protected String getNegativeButtonText() {
          return getArguments().getString(ARG_NEGATIVE_BUTTON);
    }
     
    protected String getTitle() {
         return getArguments().getString(ARG_TITLE);
    }
	AttenceDialogListAdatper adatper;
    public static class AttenceDailogBuiler extends BaseDialogBuilder{
    	 private CharSequence mMessage;
    	 private String mPositiveButtonText;
    	 private String mNegativeButtonText;
    	 private String mTitle;
         protected AttenceDailogBuiler(Context context,
     			FragmentManager fragmentManager) {
             super(context, fragmentManager, AttenceDialogFragment.class);
     	}
         @Override
         protected Bundle prepareArguments() {
             Bundle bundle = new Bundle();
             bundle.putCharSequence(ARG_MESSAGE, mMessage);
             bundle.putString(ARG_TITLE, mTitle);
             bundle.putString(ARG_POSITIVE_BUTTON, mPositiveButtonText);
             bundle.putString(ARG_NEGATIVE_BUTTON, mNegativeButtonText);
             return bundle;
         }
     	 /**
          * Return this.
          */
         @Override
         protected AttenceDailogBuiler self() {
              return this;
         }
    	/**
    	 * The resource-ID overloads resolve their text through mContext at once, while the other
    	 * overloads store the given value as it is. Each overload returns this so that calls can
    	 * be chained.
    	 */
    	public AttenceDailogBuiler setMessage(int resId) {
             mMessage = mContext.getText(resId);
             return this;
        }
    	public AttenceDailogBuiler setMessage(CharSequence message) {
            mMessage = message;
            return this;
         }
    	public AttenceDailogBuiler setPositiveButtonText(int resId) {
    		mPositiveButtonText = mContext.getString(resId);
             return this;
         }
        public AttenceDailogBuiler setPositiveButtonText(String str) {
        	mPositiveButtonText = str;
             return this;
        } 
    	public AttenceDailogBuiler setNegativeButtonText(int resId) {
    		mNegativeButtonText = mContext.getString(resId);
             return this;
         }
        public AttenceDailogBuiler setNegativeButtonText(String str) {
        	mNegativeButtonText = str;
             return this;
        } 
    	public AttenceDailogBuiler setTitle(int resId) {
    		mTitle = mContext.getString(resId);
             return this;
         }
        public AttenceDailogBuiler setTitle(String str) {
        	mTitle = str;
             return this;
        } 
    }
  
    @Override
    public void onActivityCreated(Bundle arg0) {
    	super.onActivityCreated(arg0);
    }
}
