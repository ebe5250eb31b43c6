/*
 * A time-point interval that is built from strings and can be written to, and read back from, a
 * small tagged text. toString emits low, high, the two closed flags and width inside tags. The
 * single-String constructor cuts those values out again by searching for the tags, so the tag
 * names in both places must stay the same. An end given as open is replaced by a fixed lower or
 * upper time-point string. The flags here are plain Java booleans, not the project's Boolean data
 * values that Interval uses.
 */
package org.lorranex.rm.EN13606.datatypes.generic_collection;

import org.lorranex.rm.EN13606.datatypes.DataValue;
import org.lorranex.rm.EN13606.datatypes.basic.TimePoint;

public class IVLts extends Interval {

    private static final String acronimo = "IVLts";

    private TimePoint low;
    private TimePoint high;
    private boolean lowClosed;
    private boolean highClosed;
    private TimePoint width;

    /**
     * Both ends are open, low and high are set to the fixed lower and upper strings, and width is
     * an empty TimePoint.
     */
    public IVLts() {
        this.low = new TimePoint( "0000-01-01T00:00:00" );
        this.high = new TimePoint( "9999-12-31T23:59:59" );
        this.lowClosed = false;
        this.highClosed = false;
        this.width = new TimePoint();
    }

    /**
     * Both ends are closed, and both bounds are taken from the arguments.
     */
    public IVLts( String low, String high ) {
        this.low = new TimePoint( low );
        this.high = new TimePoint( high );
        this.lowClosed = true;
        this.highClosed = true;
        this.width = new TimePoint();
    }

    /**
     * An open end ignores its argument. For example, IVLts("a", false, "b", true) gets the fixed
     * lower string as low and "b" as high.
     */
    public IVLts( String low, boolean lowClosed, String high, boolean highClosed ) {
        this.lowClosed = lowClosed;
        this.highClosed = highClosed;
        if( this.lowClosed ) {
            this.low = new TimePoint( low );
        } else {
            this.low = new TimePoint( "0000-01-01T00:00:00" );
        }
        if( this.highClosed ) {
            this.high = new TimePoint( high );
        } else {
            this.high = new TimePoint( "9999-12-31T23:59:59" );
        }
        this.width = new TimePoint();
    }

    /**
     * Each value is the text between the first opening tag and the first closing tag of that name.
     * If a closing tag is missing, indexOf gives -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    public IVLts(String xmlOriginal) {
        this.low = new TimePoint( xmlOriginal.substring( xmlOriginal.indexOf("<low>") + "<low>".length(), xmlOriginal.indexOf("</low>")) );

        this.high = new TimePoint( xmlOriginal.substring( xmlOriginal.indexOf("<high>") + "<high>".length(), xmlOriginal.indexOf("</high>")) );

        // This is java.lang.Boolean, since no project Boolean is imported. Any text other than
        // "true", ignoring case, yields false.
        this.lowClosed = Boolean.parseBoolean( xmlOriginal.substring( xmlOriginal.indexOf("<lowClosed>") + "<lowClosed>".length(), xmlOriginal.indexOf("</lowClosed>")) );

        this.highClosed = Boolean.parseBoolean( xmlOriginal.substring( xmlOriginal.indexOf("<highClosed>") + "<highClosed>".length(), xmlOriginal.indexOf("</highClosed>")) );

        this.width = new TimePoint( xmlOriginal.substring( xmlOriginal.indexOf("<width>") + "<width>".length(), xmlOriginal.indexOf("</width>")) );
    }

    public TimePoint getLow() {
        return low;
    }

    public void setLow( String low ) {
        this.low = new TimePoint( low );
    }

    public TimePoint getHigh() {
        return high;
    }

    public void setHigh( String high ) {
        this.high = new TimePoint( high );
    }

    public boolean isLowClosed() {
        return lowClosed;
    }

    public void setLowClosed(boolean lowClosed) {
        this.lowClosed = lowClosed;
    }

    public boolean isHighClosed() {
        return highClosed;
    }

    public void setHighClosed(boolean highClosed) {
        this.highClosed = highClosed;
    }

    public TimePoint getWidth() {
        return width;
    }

    public void setWidth( String width ) {
        this.width = new TimePoint( width );
    }

    /**
     * The copy starts from the default interval, so a null field here leaves the copy holding the
     * default bound or empty width rather than null. Each TimePoint is copied through its own
     * copiaIgual.
     */
    @Override
    public DataValue copiaIgual() {
        IVLts copia = new IVLts();

        if( this.low != null ) {
            copia.low = (TimePoint) this.low.copiaIgual();
        }
        if( this.high != null ) {
            copia.high = (TimePoint) this.high.copiaIgual();
        }
        copia.lowClosed = this.lowClosed;
        copia.highClosed = this.highClosed;
        if( this.width != null ) {
            copia.width = (TimePoint) this.width.copiaIgual();
        }
        copia.setId( this.getId() );

        return copia;
    }

    /**
     * Width is concatenated directly, which calls its toString just as the bounds do. A null width
     * prints "null", while a null low or high throws NullPointerException.
     */
    @Override
    public String toString(){
        String cadena = "";

        cadena = cadena + "<IVLts>";
            cadena = cadena + "<low>" + this.low.toString() + "</low>";
            cadena = cadena + "<high>" + this.high.toString() + "</high>";
            cadena = cadena + "<lowClosed>" + this.lowClosed + "</lowClosed>";
            cadena = cadena + "<highClosed>" + this.highClosed + "</highClosed>";
            cadena = cadena + "<width>" + this.width + "</width>";
        cadena = cadena + "</IVLts>";

        return cadena;
    }

}
