/*
 * Binds the views of the question-asking form and wires their listeners for the
 * AskQuestionFragment logic it extends. onCreate makes this fragment's own notifier current just
 * long enough to register itself, then restores the previous one. After onCreateView supplies the
 * root view, onViewCreated fires that notifier, which calls onViewChanged. onViewChanged looks up
 * the views, attaches the click, long-click and text listeners, and finally runs initViews.
 * onDestroyView clears the root and each bound view, so no view is held between a destroy and the
 * next create.
 */
package com.obsavan.ui.question_mvp.view.ask;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.RecycleViewScroll;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * View binding for {@link AskQuestionFragment}: looks up its views and wires their listeners.
 */
public final class AskQuestionFirstFragment
  extends AskQuestionFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Private to this instance; the one listener it holds is this fragment, registered in onCreate
   * and fired from onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View rootView;
  
  /**
   * Registers with whichever notifier is current at the time, so this reaches
   * onViewChangedNotifier_ only when called from onCreate while the swap is in effect.
   */
  private void registerListener(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  /**
   * Returns null before onCreateView has set the root and after onDestroyView has cleared it, so
   * lookups outside that window yield null fields instead of throwing.
   */
  public <T extends View> T internalFindViewById(int id)
  {
    if (this.rootView == null) {
      return null;
    }
    return (T) this.rootView.findViewById(id);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    // The swap must wrap registerListener; restoring the previous notifier afterwards keeps later
    // registrations out of this fragment's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    registerListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // A view returned by the superclass wins; the layout is inflated only when it returns null,
    // with attachToRoot false because the fragment manager adds the view itself.
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.ask_question_first_fragment, container, false);
    }
    return this.rootView;
  }
  
  public void onDestroyView()
  {
    // The views are cleared after super.onDestroyView, and internalFindViewById returns null until
    // the next onCreateView.
    super.onDestroyView();
    this.rootView = null;
    this.increaseButton = null;
    this.decreaseButton = null;
    this.diamondsEdit = null;
    this.questionEdit = null;
    this.switchImage = null;
    this.photoRecycler = null;
    this.balanceText = null;
    this.optionLayout = null;
  }
  
  public void onViewChanged(HasViews views)
  {
    // Every lookup uses the current root; an id missing from the layout leaves its field null,
    // which the null checks below tolerate.
    this.increaseButton = ((Button)views.internalFindViewById(R.id.btn_tj));
    this.decreaseButton = ((Button)views.internalFindViewById(R.id.btn_js));
    this.diamondsEdit = ((EditText)views.internalFindViewById(R.id.et_diamond));
    this.questionEdit = ((EditText)views.internalFindViewById(R.id.et_content));
    this.switchImage = ((ImageView)views.internalFindViewById(R.id.iv_switch));
    this.photoRecycler = ((RecycleViewScroll)views.internalFindViewById(R.id.rv_content));
    this.balanceText = ((TextView)views.internalFindViewById(R.id.tv_diamonds_yue));
    this.optionLayout = ((LinearLayout)views.internalFindViewById(R.id.line_diamons));
    if (this.switchImage != null) {
      this.switchImage.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          AskQuestionFirstFragment.this.toggleSwitch();
        }
      });
    }
    // Increase and decrease share the same click and long-click handlers, which are passed the
    // pressed view.
    if (this.increaseButton != null)
    {
      this.increaseButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          AskQuestionFirstFragment.this.onStepClick(view);
        }
      });
      this.increaseButton.setOnLongClickListener(new View.OnLongClickListener()
      {
        public boolean onLongClick(View view)
        {
          AskQuestionFirstFragment.this.onStepLongClick(view);
          // Returning true consumes the long press, so lifting the finger does not also deliver a
          // normal click.
          return true;
        }
      });
    }
    if (this.decreaseButton != null)
    {
      this.decreaseButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          AskQuestionFirstFragment.this.onStepClick(view);
        }
      });
      this.decreaseButton.setOnLongClickListener(new View.OnLongClickListener()
      {
        public boolean onLongClick(View view)
        {
          AskQuestionFirstFragment.this.onStepLongClick(view);
          return true;
        }
      });
    }
    // Looks up the amount field again by the same id as diamondsEdit; only afterTextChanged
    // forwards, once per edit, with the final text.
    TextView diamondInput = (TextView)views.internalFindViewById(R.id.et_diamond);
    if (diamondInput != null) {
      diamondInput.addTextChangedListener(new TextWatcher()
      {
        public void afterTextChanged(Editable editable)
        {
          AskQuestionFirstFragment.this.onAmountTextChanged(editable);
        }
        
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
        
        public void onTextChanged(CharSequence text, int start, int before, int count) {}
      });
    }
    // Runs last, after every view and listener is in place, so initViews can use any bound field.
    initViews();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
}
