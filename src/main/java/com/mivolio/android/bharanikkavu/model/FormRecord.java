/*
 * Thirteen strings describing one panchayat, filled by one constructor, each replaceable by its
 * setter. Every value, numeric ones included, is kept as text, so nothing here parses values,
 * checks ranges or relates one count to another.
 */
package com.mivolio.android.bharanikkavu.model;

/**
 * The panchayat's details.
 */
public class FormRecord {

    private String name;
    private String state;
    private String district;
    /**
     * wards is a single String, not a list or a count.
     */
    private String wards;
    private String address;
    /**
     * Latitude and longitude are Strings; a caller that needs coordinates must parse them and
     * handle null or malformed text itself.
     */
    private String latitude;
    private String longitude;
    /**
     * Population counts are text too, and totalPopulation is not computed from malePopulation and
     * femalePopulation: a record given "100", "60" and "30" keeps those three values as they are.
     */
    private String totalPopulation;
    private String malePopulation;
    private String femalePopulation;
    /**
     * Likewise, totalVoters is stored independently of totalMaleVoters and totalFemaleVoters, and
     * no setter keeps them in step.
     */
    private String totalVoters;
    private String totalMaleVoters;
    private String totalFemaleVoters;

    /**
     * Thirteen String parameters in a fixed order: name, state, district, wards, address, the two
     * coordinates, three population values and three voter values. A misordered call compiles and
     * silently swaps fields.
     */
    public FormRecord(String name, String state, String district, String wards, String address, String latitude, String longitude, String totalPopulation, String malePopulation, String femalePopulation, String totalVoters, String totalMaleVoters, String totalFemaleVoters) {
        this.name = name;
        this.state = state;
        this.district = district;
        this.wards = wards;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.totalPopulation = totalPopulation;
        this.malePopulation = malePopulation;
        this.femalePopulation = femalePopulation;
        this.totalVoters = totalVoters;
        this.totalMaleVoters = totalMaleVoters;
        this.totalFemaleVoters = totalFemaleVoters;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getDistrict() {
        return district;
    }

    public String getWards() {
        return wards;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTotalPopulation() {
        return totalPopulation;
    }

    public String getMalePopulation() {
        return malePopulation;
    }

    public String getFemalePopulation() {
        return femalePopulation;
    }

    public String getTotalVoters() {
        return totalVoters;
    }

    public String getTotalMaleVoters() {
        return totalMaleVoters;
    }

    public String getTotalFemaleVoters() {
        return totalFemaleVoters;
    }

    /**
     * Each setter replaces one field and triggers no other change, so related fields such as the
     * counts can drift apart.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setWards(String wards) {
        this.wards = wards;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTotalPopulation(String totalPopulation) {
        this.totalPopulation = totalPopulation;
    }

    public void setMalePopulation(String malePopulation) {
        this.malePopulation = malePopulation;
    }

    public void setFemalePopulation(String femalePopulation) {
        this.femalePopulation = femalePopulation;
    }

    public void setTotalVoters(String totalVoters) {
        this.totalVoters = totalVoters;
    }

    public void setTotalMaleVoters(String totalMaleVoters) {
        this.totalMaleVoters = totalMaleVoters;
    }

    public void setTotalFemaleVoters(String totalFemaleVoters) {
        this.totalFemaleVoters = totalFemaleVoters;
    }
}
