/*
 * Groups two lists of billed items, medical and treatment, where each entry is a Medcare carrying
 * an address and a content string of JSON. Medcare parses that string into PayDetail.Medcaina
 * items with a new Gson on every call and sums their BigDecimal prices, so nothing parsed is
 * cached or stored.
 */
package com.obsavan.ui.appointmentmvp.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PayDetailThere implements Serializable {
    private List<Medcare> medicalList;
    private List<Medcare> treatmentList;

    public List<Medcare> getMedicalList() {
        return medicalList;
    }

    public void setMedicalList(List<Medcare> medicalList) {
        this.medicalList = medicalList;
    }

    public List<Medcare> getTreatmentList() {
        return treatmentList;
    }

    public void setTreatmentList(List<Medcare> treatmentList) {
        this.treatmentList = treatmentList;
    }


    public class Medcare implements Serializable{
        private String content;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        private String address;

        public List<PayDetail.Medcaina> getMeList() {
            List<PayDetail.Medcaina>meList=new Gson().fromJson(content,new TypeToken<List<PayDetail.Medcaina>>(){}.getType());
            return meList;
        }

        /**
         * Requires content to be a non-null JSON array whose items all have a price, since a null
         * list or price throws NullPointerException. Two items priced 12.50 and 3.5 give 16.00.
         */
        public BigDecimal getPrice(){
            BigDecimal add = new BigDecimal(0);
            List<PayDetail.Medcaina> meList = getMeList();
            for(PayDetail.Medcaina m:meList){
                add=( add.add(m.getPrice()));
            }
            return add;
        }



    }
}
