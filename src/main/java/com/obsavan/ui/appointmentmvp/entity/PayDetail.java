package com.obsavan.ui.appointmentmvp.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PayDetail implements Serializable {

    /**
     * JSON array of medicines, parsed by {@link #getMeList()}
     */
    private String  medicina;
    private String department_address;
    private String medcareOrderId;

    public String getMedcareOrderId() {
        return medcareOrderId;
    }

    public void setMedcareOrderId(String medcareOrderId) {
        this.medcareOrderId = medcareOrderId;
    }

    public String getDepartment_address() {
        return department_address;
    }

    public void setDepartment_address(String department_address) {
        this.department_address = department_address;
    }

    public String getMedicina() {
        return medicina;
    }

    public void setMedicina(String medicina) {
        this.medicina = medicina;
    }

    /**
     * Builds a new Gson and parses medicina on every call, so each call returns a fresh list. Gson
     * returns null for null input, and getPrice then treats it as zero.
     */
    public List<Medcaina> getMeList() {
        List<Medcaina>meList=new Gson().fromJson(medicina,new TypeToken<List<Medcaina>>(){}.getType());
        return meList;
    }

    /**
     * A null medicina gives zero; otherwise requires medicina to hold a JSON array whose items all
     * have a non-null price, or the loop throws NullPointerException. BigDecimal keeps the larger scale: 12.50 + 3.5 gives
     * 16.00.
     */
    public BigDecimal getPrice(){
        BigDecimal add = new BigDecimal(0);
        List<Medcaina> meList = getMeList();
        if (meList == null) return add;
        for(Medcaina m:meList){
            add=( add.add(m.getPrice()));
        }
        return add;
    }

    /**
     * Also the element type for PayDetailThere.Medcare content, so changing its fields changes
     * both parsers.
     */
    public class Medcaina  {

        private String id;
        private String name;
        private BigDecimal price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public Medcaina(String name, BigDecimal price) {
            this.name = name;
            this.price = price;
        }

    }
}
