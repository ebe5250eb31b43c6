package org.valtavia.ibime.linkehr.io;

import java.io.File;
import java.io.IOException;

import org.jalnenor.adlparser.ADLParser;
import org.apache.commons.io.FileUtils;
import org.lorranex.am.Archetype;
import org.valtavia.ibime.linkehr.exception.ParseADLException;

public class IO {
	
	/**
	 * Enumeration of the available archetype ouput formats
	 *
	 */
	public enum Format{ADL,XML,MM}

    public static Archetype loadADL(String filename) throws ParseADLException, IOException{
        return IO.loadADL(new File(filename));
    }

    /**
     * Any parser failure, including Errors, is rethrown as ParseADLException carrying a guessed
     * line number.
     */
    public static Archetype loadADL(File file) throws ParseADLException, IOException{
        Archetype archetype = null;
        ADLParser parser = new ADLParser(file);
        
        try {
            archetype = parser.parse();
        } catch (Exception e) {
        	//TODO: Better exception handling
        	e.printStackTrace();
        	String message = e.getMessage();
        	Integer lineNumber;
        	try {
        		// The line number is taken as the word just before the first comma. For "error at
        		// 12, col 3" this gives "12".
        		int from = message.lastIndexOf(" ",message.indexOf(","));
        		int to = message.indexOf(",");
        		String line = message.substring(from+1, to);
        		lineNumber = new Integer(line);
        	}
        	catch(Exception e2) {
        		// A null message, a missing comma or a non-numeric word all end up here, so the
        		// line is reported as 0.
        		lineNumber = 0;
        	}
            throw new ParseADLException(message,lineNumber);
		} catch (Throwable e) {
			//TODO: Better exception handling
			String message = e.getMessage();
        	Integer lineNumber;
        	try {
        		int from = message.lastIndexOf(" ",message.indexOf(","));
        		int to = message.indexOf(",");
        		String line = message.substring(from+1, to);
        		lineNumber = new Integer(line);
        	}
        	catch(Exception e2) {
        		lineNumber = 0;
        	}
            e.printStackTrace();
            throw new ParseADLException(message, lineNumber);
		}

        return archetype;
    }

    /**
     * Parses ADL text in memory; errors are handled exactly as in loadADL(File).
     */
    public static Archetype parseADL(String text) throws ParseADLException, IOException{
        Archetype archetype = null;
        ADLParser parser = new ADLParser(text);

        try {
            archetype = parser.parse();
        } catch (Exception e) {
        	//TODO: Better exception handling
            e.printStackTrace();
            String message = e.getMessage();
        	Integer lineNumber;
        	try {
        		int from = message.lastIndexOf(" ",message.indexOf(","));
        		int to = message.indexOf(",");
        		String line = message.substring(from+1, to);
        		lineNumber = new Integer(line);
        	}
        	catch(Exception e2) {
        		lineNumber = 0;
        	}
            throw new ParseADLException(message,lineNumber);
		} catch (Throwable e) {
			//TODO: Better exception handling
			String message = e.getMessage();
        	Integer lineNumber;
        	try {
        		int from = message.lastIndexOf(" ",message.indexOf(","));
        		int to = message.indexOf(",");
        		String line = message.substring(from+1, to);
        		lineNumber = new Integer(line);
        	}
        	catch(Exception e2) {
        		lineNumber = 0;
        	}
            e.printStackTrace();
            throw new ParseADLException(message, lineNumber);
		}

        return archetype;
    }

    public static String serialize(Format f, Archetype a) throws IOException{
        return serialize(f,a,null,true);
    }
    
    public static String serialize(Format f, Archetype a,String path) throws IOException{
        return serialize(f,a,path,true);
    }
    
    /**
     * Exports the archetype to a String in the Format specified.
     * If the path is not null or <b>empty</b> the result is also written to that file.
     * 
     * If the format is ADL, a parameter printComments can be specified for the serialization in the ADL file.
     * 
     * @param f
     * @param a
     * @param path
     * @param printComments
     * @return the serialized archetype in String format
     * @throws IOException 
     * @see Format
     */
    public static String serialize(Format f,Archetype a, String path,boolean printComments) throws IOException{
    	String text = "";
    	Serializer serializer=null;

    	// Any format other than XML or ADL, null included, gets the MM serializer.
    	if(f == Format.XML){
    		//xml
    		serializer = new XMLSerializer();
    	}
    	else if(f == Format.ADL) {
    		//adl
    		serializer = new ADLSerializer();
    		((ADLSerializer) serializer).setPrintComments(printComments);
    	}
    	else {
    		//mm
    		serializer = new MMSerializer();

    	}

        text = serializer.output(a);
        // A null or empty path only returns the text; no file is written.
        if(path != null && path.length() != 0) {
	        File f1 = new File(path);
	
			// A failed write throws the IOException to the caller.
			FileUtils.writeStringToFile(f1, text, "UTF-8");
        }
        return text;
    }
	

}
