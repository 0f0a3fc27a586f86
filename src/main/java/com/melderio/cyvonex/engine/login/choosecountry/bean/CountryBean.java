/*
 * Holds one country entry as five strings, all set by the constructor and each replaceable through
 * its setter. No field is checked or derived from another, so null or empty values pass through
 * unchanged, and toString prints every field in declaration order. The forgotten-password screen's
 * country-load callback receives lists of these but reads none of their values.
 */
package com.melderio.cyvonex.engine.login.choosecountry.bean;

public class CountryBean {
    
    private String name;
    private String pinYinName;
    private String number;
    private String firstName;
    private String letter;
    
    /**
     * Arguments are stored in the order given; since all five are String, passing them in a
     * different order silently swaps fields.
     */
    public CountryBean(String name, String pinYinName, String number, String firstName, String letter) {
        this.name = name;
        this.pinYinName = pinYinName;
        this.number = number;
        this.firstName = firstName;
        this.letter = letter;
    }
    
    public String getFirstName() {
        return firstName;
    }
    
    public String getLetter() {
        return letter;
    }
    
    public String getName() {
        return name;
    }
    
    public String getNumber() {
        return number;
    }
    
    public String getPinYinName() {
        return pinYinName;
    }
    
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    
    public void setLetter(String letter) {
        this.letter = letter;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setNumber(String number) {
        this.number = number;
    }
    
    public void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }
    
    @Override
    public String toString() {
        return "CountryBean{" +
                "name='" + name + '\'' +
                ", pinYinName='" + pinYinName + '\'' +
                ", number='" + number + '\'' +
                ", firstName='" + firstName + '\'' +
                ", letter='" + letter + '\'' +
                '}';
    }
}
