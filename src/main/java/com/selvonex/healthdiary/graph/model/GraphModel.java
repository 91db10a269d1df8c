/*
 * Bundles the inputs shared by graph drawing: two pairs of x/y coordinate lists, a data Row, two
 * Calendar days, two string counts, a type code, constants, a converter and a helper. Every setter
 * keeps the reference it is given without copying it. setConstants also builds a new Helper around
 * those constants. getHelper therefore returns null until setConstants has been called, and each
 * later call replaces the helper.
 */
package com.selvonex.healthdiary.graph.model;

import com.sec.healthdiary.datas.Row;
import com.selvonex.healthdiary.graph.utils.Converter1;
import com.selvonex.healthdiary.graph.utils.Helper;
import com.selvonex.healthdiary.graph.utils.constants.ConstantsDecl;
import com.selvonex.healthdiary.graph.utils.constants.Converter;

import java.util.Calendar;
import java.util.List;

public class GraphModel {
    private ConstantsDecl constants = null;

    private List<Float> x1 = null;
    private List<Float> y1 = null;
    private List<Float> y = null;
    private List<Float> x = null;

    private Row row;
    private Calendar lastDay;
    private Calendar nowDay;

    /**
     * Both counts start at -1 and keep that value until a caller sets them.
     */
    private int countImportantStrings = -1;
    private int countGridStrings = -1;

    /**
     * By default this is whatever Converter1.getInstance returns when the model is created;
     * setConverter can replace it.
     */
    private Converter converter = Converter1.getInstance();
    private Helper helper;
    
    /**
     * Plain int with no range check; the model stores it but never reads it.
     */
    private int type;

    public ConstantsDecl getConstants() {
        return constants;
    }

    /**
     * There is no setter for the helper, so this is the only way it is created, and it always
     * wraps the current constants.
     */
    public void setConstants(ConstantsDecl constants) {
        this.constants = constants;
        helper = new Helper(this.constants);
    }

    public List<Float> getX() {
        return x;
    }

    public void setX(List<Float> x) {
        this.x = x;
    }

    public List<Float> getX1() {
        return x1;
    }

    public void setX1(List<Float> x1) {
        this.x1 = x1;
    }

    public List<Float> getY() {
        return y;
    }

    public void setY(List<Float> y) {
        this.y = y;
    }

    public List<Float> getY1() {
        return y1;
    }

    public void setY1(List<Float> y1) {
        this.y1 = y1;
    }

    public int getCountGridStrings() {
        return countGridStrings;
    }

    public void setCountGridStrings(int countGridStrings) {
        this.countGridStrings = countGridStrings;
    }

    public int getCountImportantStrings() {
        return countImportantStrings;
    }

    public void setCountImportantStrings(int countImportantStrings) {
        this.countImportantStrings = countImportantStrings;
    }

    public Row getRow() {
        return row;
    }

    public void setRow(Row row) {
        this.row = row;
    }

    public Calendar getLastDay() {
        return lastDay;
    }

    public void setLastDay(Calendar lastDay) {
        this.lastDay = lastDay;
    }

    public Calendar getNowDay() {
        return nowDay;
    }

    public void setNowDay(Calendar nowDay) {
        this.nowDay = nowDay;
    }

    public Converter getConverter() {
        return converter;
    }

    public void setConverter(Converter converter) {
        this.converter = converter;
    }

    public Helper getHelper() {
        return helper;
    }
    
    public int getType() {
		return type;
	}
    
    public void setType(int type) {
		this.type = type;
	}
}
