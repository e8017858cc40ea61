/*
 * A mutable holder that bundles a report's input stream, a map of named values, and two strings,
 * ini and fin; the constructor sets all four and each has a plain getter and setter.
 */
package jalralio.sreporteslib.api;

import java.io.InputStream;
import java.util.HashMap;

public class ReportMap {
    private InputStream isRep;
    private HashMap<String, Object> hashMap;
    private String fIniPar;
    private String fFinPar;
    
    public ReportMap(InputStream isRep, HashMap<String, Object> hashMap, String ini, String fin) {
        this.isRep = isRep;
        // The map is kept by reference, so later changes the caller makes to it show through
        // getHashMap.
        this.hashMap = hashMap;
        this.fIniPar = ini;
        this.fFinPar = fin;
    }

    public String getfIniPar() {
        return fIniPar;
    }

    public void setfIniPar(String fIniPar) {
        this.fIniPar = fIniPar;
    }

    public String getfFinPar() {
        return fFinPar;
    }

    public void setfFinPar(String fFinPar) {
        this.fFinPar = fFinPar;
    }

    public HashMap<String, Object> getHashMap() {
        // Returns the stored instance itself, so edits to it change this ReportMap's state.
        return hashMap;
    }

    public void setHashMap(HashMap<String, Object> hashMap) {
        this.hashMap = hashMap;
    }

    public InputStream getIsRep() {
        return isRep;
    }

    public void setIsRep(InputStream isRep) {
        this.isRep = isRep;
    }
}
