/*
 * Carries a doctor's id, name, photo, title, hospital and section as read-only strings, and turns
 * one into the map a form request sends.
 */
package com.obsavan.ui.loginmvp.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DoctorInfo implements Serializable {
    private String userId;
    private String name;
    private String headImg;
    private String jobTitle;
    private String hospName;
    private String section;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getHospName() {
        return hospName;
    }

    public String getSection() {
        return section;
    }

    /** The recommending doctor as the register form sends it. */
    public static Map<String, Object> diToRRDV(DoctorInfo info) {
       // Copies only userId, name and hospName, under the keys docId, docName and hospName. A null
       // field becomes a null map value, and a null info throws NullPointerException.
       Map<String, Object> doc = new HashMap<>();
       doc.put("docId", info.userId);
       doc.put("docName", info.name);
       doc.put("hospName", info.hospName);
       return doc;
    }
}
