package jalralio.sreporteslib;

import java.io.InputStream;
import java.util.HashMap;

import javax.persistence.EntityManager;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Clase que maneja todos los datos necesarios para la creación de un reporte. UN InputStream que es el archivo .jasper que se lee, un
 * HashMap que contiene los parámetros para su ejecución y como origen de datos un JRBeanCollectionDataSource o un
 * EntityManager.
 */
public class Reporte {
	/**
	 * Read by generarJasperPrint to load the compiled .jasper report.
	 */
	private java.io.InputStream isRep;	
	/**
	 * Raw parameter map. It may be null, and in that case no "DF" entry is added.
	 */
	private HashMap hashMap;
	private JRBeanCollectionDataSource ds;
	/**
	 * When em is set, the fill uses it and ignores ds.
	 */
	private EntityManager em;
	
	/**
	 * Reporte
	 * @param isRep InputStream hace referencia al archivo .jasper a utilizar.
	 * @param hashMap HashMap
	 */
	public Reporte(java.io.InputStream isRep, HashMap hashMap) {
		// Without em or ds, generarJasperPrint returns null and no report is shown.
		this.isRep = isRep;
		this.hashMap = hashMap;	
	}
	/**
	 * Reporte
	 * @param isRep InputStream
	 * @param hashMap HashMap
	 * @param em EntityManager
	 */
	public Reporte(java.io.InputStream isRep, HashMap hashMap, EntityManager em) {
		this.isRep = isRep;
		this.hashMap = hashMap;
		// The EntityManager is closed after the fill, even when the fill fails.
		this.em=em;
	}
	/**
	 * Reporte
	 * @param isRep InputStream
	 * @param hashMap HashMap
	 * @param ds JRBeanCollectionDataSource
	 */
	public Reporte(java.io.InputStream isRep, HashMap hashMap, JRBeanCollectionDataSource ds) {
		this.isRep = isRep;
		this.hashMap = hashMap;
		// Used only when em is null.
		this.ds = ds;
	}	
	
	/**
	 * Devuelve el EntityManager con el que se llena el reporte
	 * @return EntityManager
	 */
	public EntityManager getEm() {
		return em;
	}	
	
	/**
	 * Asigna el EntityManager con el que se llena el reporte
	 * @param em EntityManager
	 */
    public void setEm(EntityManager em) {
		this.em = em;
	}
	
	/**
	 * Devuelve el InputStream del archivo .jasper
	 * @return InputStream
	 */
    public InputStream getIsRep() {
		return isRep;
	}

    /**
     * Asigna el archivo .jasper a aplicar.
     * @param isRep InputStream
     */
	public void setIsRep(InputStream isRep) {
		this.isRep = isRep;
	}
	
	/**
	 * Devuelve los parámetros para la ejecución
	 * @return HashMap
	 */
    public HashMap getHashMap() {
		return hashMap;
	}
	
    /**
     * Asigna los parámetros para la ejecución
     * @param hashMap HashMap
     */
    public void setHashMap(HashMap hashMap) {
		this.hashMap = hashMap;
	}
    
	/**
	 * Devuelve el datasource asignado.
	 * @return JRBeanCollectionDataSource
	 */
	public JRBeanCollectionDataSource getDs() {
		return ds;
	}
	
	/**
	 * Asigna un datasource que se aplicará al archivo .jasper
	 * @param ds JRBeanCollectionDataSource
	 */
	public void setDs(JRBeanCollectionDataSource ds) {
		this.ds = ds;
	}
}
