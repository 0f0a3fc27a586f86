/*
 * Data holder, kept by the @Keep annotation so code shrinking does not strip or rename it,
 * grouping countries (code, integer dial code, example, name) under one letter.
 */
package com.melderio.cyvonex.engine.account.data.dto;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CountryCodeBean {
    public List<CountriesDTO> countries;
    public String letter;

    @Keep
    public static class CountriesDTO {
        public String code;
        public Integer dialCode;
        public String example;
        public String name;
    }
}
