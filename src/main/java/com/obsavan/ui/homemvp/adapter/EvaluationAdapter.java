/*
 * Renders health-evaluation scores as coloured tiles and routes a tap either to a web evaluation
 * page or to the risk calculator. Binding splits rows three ways: the last row only gets a grey
 * background with no text or click handler, row 0 shows a percentage score, and other rows format
 * their result by whether an evaluation has been done. Every tap first sets HomeFragment's static
 * healthDataDirty flag, then builds a Bundle for the chosen screen.
 */
package com.obsavan.ui.homemvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.homemvp.entity.HelthData;
import com.obsavan.ui.homemvp.view.fragment.HomeFragment;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.NumberUtils;

import java.util.List;

public class EvaluationAdapter extends BaseListAdapter<HelthData> {
    public EvaluationAdapter(Context context, List<HelthData> list,boolean showfoot) {
        super(context, list,showfoot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvaluationViewHolder(LayoutInflater.from(context).inflate(R.layout.evaluation_score_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder==null)return;
        if(holder instanceof EvaluationViewHolder){
            // The last-row check comes first, so with a single item row 0 counts as the last row
            // and shows neither score nor click handler.
            if(position ==items.size()-1){
                ((EvaluationViewHolder) holder).contentLayout.setBackgroundResource(R.drawable.gray_to_white_btn_unpress);
            }else {
                final HelthData healthData=items.get(position);
                if(healthData!=null){
                    ((EvaluationViewHolder)holder).titleText.setText(healthData.getName());
                    // Row 0 reads getResult() without a null check; a negative score shows the
                    // evaluation_forthwith string instead of a number, otherwise the formatted
                    // score is followed by "%".
                    if (position==0){
                        ((EvaluationViewHolder)holder).contentText.setText(healthData.getResult().getScore()<0?context.getString(R.string.evaluation_forthwith):NumberUtils.formatDoubleVal(healthData.getResult().getScore())+"%");
                    }else{

                        // When the result is null nothing is written to contentText, so it keeps
                        // its inflated text.
                        if (healthData.getResult()!=null ){
                            // Only an isEvaluation of exactly "yes" shows a score: the item named
                            // TTR as a percentage, every other name with the "#.#" pattern and the
                            // 分 suffix. Any other value shows evaluation_forthwith.
                            if(healthData.getIsEvaluation().equals("yes")){
                                if (healthData.getName().equals("TTR")){
                                    ((EvaluationViewHolder)holder).contentText.setText(NumberUtils.formatDoubleVal(healthData.getResult().getScore())+"%");
                                }else{
                                    ((EvaluationViewHolder)holder).contentText.setText(NumberUtils.formatDoubleVal("#.#",healthData.getResult().getScore())+"分");
                                }
                            }else{
                                ((EvaluationViewHolder)holder).contentText.setText(context.getString(R.string.evaluation_forthwith));
                            }

                        }
                    }
                    // Even positions get the green-to-blue background and odd ones
                    // yellow-to-orange, so tiles alternate: 0 green, 1 yellow, 2 green.
                    if(position%2==0){
                        ((EvaluationViewHolder)holder).contentLayout.setBackgroundResource(R.drawable.green_to_blue_btn);
                    }else{
                        ((EvaluationViewHolder)holder).contentLayout.setBackgroundResource(R.drawable.yellow_to_orange_btn);
                    }
                    ((EvaluationViewHolder)holder).contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The static flag is set before either navigation, so it is raised for
                            // every tap regardless of which page opens.
                            HomeFragment.healthDataDirty=true;
                            // Row 0 opens a generic web page with bottom_btn_status false and
                            // bottom_hart true; every other row opens the risk calculator on the
                            // medCalculation page.
                            if(position==0){
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("web_title",healthData.getName());
                                bundle.putSerializable("web_url", ApiConstants.getRequestUrl("medcare/view/client/qrisk_user/views/main.html"));
                                bundle.putSerializable("bottom_btn_status", false);
                                bundle.putSerializable("bottom_hart",true);
                                Navigator.openWebPage(context,bundle);
                            }else{
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("web_title",healthData.getName());
                                bundle.putSerializable("web_url", ApiConstants.getRequestUrl("medcare/dest/client/medCalculation/index.html"));
                                // The risk type prefers the string test-type id; when that is
                                // empty or null the numeric test type is turned into text, so an
                                // empty id with type 3 sends "3".
                                bundle.putSerializable("risk_type",TextUtils.isEmpty(healthData.getHealthTestTypeId())?""+healthData.getHealthTestType():healthData.getHealthTestTypeId());
                                Navigator.openRiskCalculator(context,bundle);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class EvaluationViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;
        TextView titleText;
        TextView contentText;

        public EvaluationViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);


        }
    }
}
