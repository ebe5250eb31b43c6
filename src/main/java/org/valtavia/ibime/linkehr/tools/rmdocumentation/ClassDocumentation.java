package org.valtavia.ibime.linkehr.tools.rmdocumentation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

/**
 * The Class ClassDocumentation.
 */
public class ClassDocumentation
{
    
    /** The class documentation. */
    private ArrayList<DocumentationItem> classDocumentation;
    
    /** The attributes. */
    private Hashtable<String, AttributeDocumentation> attributes;
    
    // Guardar el padre de la clase si tiene:
    /** The parent class. */
    private String parentClass;
    
    /** The is abstract. */
    private boolean isAbstract;
    
    /** The form class. */
    private String formClass;
    
    /** The avaliable types. */
    private ArrayList<String> avaliableTypes;
    
    /** The navigation att. */
    private String navigationAtt;
    
    /** The icon path. */
    private String iconPath;
    
    /**
     * Instantiates a new class documentation.
     * 
     * @param classDocumentation
     *            the class documentation
     */
    public ClassDocumentation(final ArrayList<DocumentationItem> classDocumentation)
    {
        // The list is stored as given, not copied. Both constructors leave parentClass empty, and
        // Documentation stops walking up the hierarchy at an empty or null parent.
        this.classDocumentation = classDocumentation;
        attributes = new Hashtable<String, AttributeDocumentation>();
        parentClass = "";
        isAbstract = false;
        formClass = "";
        avaliableTypes = new ArrayList<String>();
        navigationAtt = "";
        // iconPath defaults to null, unlike the other string fields, which default to an empty
        // string; check for null before using it.
        iconPath = null;
    }
    
    /**
     * Instantiates a new class documentation.
     * 
     * @param classDocumentation
     *            the class documentation
     * @param formClass
     *            the form class
     * @param avaliableTypes
     *            the avaliable types
     * @param navigationAtt
     *            the navigation att
     */
    public ClassDocumentation(final ArrayList<DocumentationItem> classDocumentation,
            final String formClass, final ArrayList<String> avaliableTypes,
            final String navigationAtt)
    {
        // avaliableTypes is stored as given here, and a null argument stays null, unlike the first
        // constructor.
        this.classDocumentation = classDocumentation;
        attributes = new Hashtable<String, AttributeDocumentation>();
        parentClass = "";
        isAbstract = false;
        this.formClass = formClass;
        this.avaliableTypes = avaliableTypes;
        this.navigationAtt = navigationAtt;
        iconPath = null;
    }
    
    /**
     * Sets the checks if is abstract.
     * 
     * @param isAbstract
     *            the new checks if is abstract
     */
    public void setIsAbstract(final boolean isAbstract)
    {
        this.isAbstract = isAbstract;
    }
    
    /**
     * Gets the checks if is abstract.
     * 
     * @return the checks if is abstract
     */
    public boolean getIsAbstract()
    {
        return isAbstract;
    }
    
    /**
     * Sets the parent class.
     * 
     * @param rmClass
     *            the new parent class
     */
    public void setParentClass(final String rmClass)
    {
        parentClass = rmClass;
    }
    
    /**
     * Gets the parent class.
     * 
     * @return the parent class
     */
    public String getParentClass()
    {
        return parentClass;
    }
    
    /**
     * Gets the documentation.
     * 
     * @return the documentation
     */
    public ArrayList<DocumentationItem> getDocumentation()
    {
        return classDocumentation;
    }
    
    /**
     * Gets the documentation.
     * 
     * @param lang
     *            the lang
     * @return the documentation
     */
    public DocumentationItem getDocumentation(final String lang)
    {
        DocumentationItem result = null;
        
        // The language match ignores case and the first match wins. When nothing matches, a new
        // empty item is returned and it is not stored in the list.
        for (final DocumentationItem item : classDocumentation)
            if (item.getLanguage().equalsIgnoreCase(lang))
            {
                result = item;
                break;
            }
        
        if (result == null)
            result = new DocumentationItem(lang, "", "");
        
        return result;
    }
    
    /**
     * Adds the documentation.
     * 
     * @param item
     *            the item
     */
    public void addDocumentation(final DocumentationItem item)
    {
        classDocumentation.add(item);
    }
    
    /**
     * Removes the documentation.
     * 
     * @param item
     *            the item
     */
    public void removeDocumentation(final DocumentationItem item)
    {
        // Removal compares by identity, because DocumentationItem defines no equals.
        classDocumentation.remove(item);
    }
    
    /**
     * Gets the attributes.
     * 
     * @return the attributes
     */
    public Set<String> getAttributes()
    {
        // This is a live view of the table's keys. Removing a key through it removes that
        // attribute, and changing the table while iterating over it makes the iterator throw.
        return attributes.keySet();
    }
    
    /**
     * Gets the attribute documentation.
     * 
     * @param attName
     *            the att name
     * @return the attribute documentation
     */
    public AttributeDocumentation getAttributeDocumentation(final String attName)
    {
        // Returns null for an unknown name; Hashtable throws on a null name.
        return attributes.get(attName);
    }
    
    /**
     * Adds the attribute documentation.
     * 
     * @param attName
     *            the att name
     * @param attDoc
     *            the att doc
     */
    public void addAttributeDocumentation(final String attName, final AttributeDocumentation attDoc)
    {
        // Hashtable rejects a null name or null documentation with an exception, and an existing
        // entry under the same name is replaced.
        attributes.put(attName, attDoc);
    }
    
    /**
     * Removes the attribute documentation.
     * 
     * @param attName
     *            the att name
     */
    public void removeAttributeDocumentation(final String attName)
    {
        attributes.remove(attName);
    }
    
    /**
     * Gets the form class.
     * 
     * @return the form class
     */
    public String getFormClass()
    {
        return formClass;
    }
    
    /**
     * Sets the form class.
     * 
     * @param formClass
     *            the new form class
     */
    public void setFormClass(final String formClass)
    {
        this.formClass = formClass;
    }
    
    /**
     * Gets the avaliable types.
     * 
     * @return the avaliable types
     */
    public ArrayList<String> getAvaliableTypes()
    {
        return avaliableTypes;
    }
    
    /**
     * Sets the avaliable types.
     * 
     * @param avaliableTypes
     *            the new avaliable types
     */
    public void setAvaliableTypes(final ArrayList<String> avaliableTypes)
    {
        this.avaliableTypes = avaliableTypes;
    }
    
    /**
     * Gets the navigation att.
     * 
     * @return the navigation att
     */
    public String getNavigationAtt()
    {
        return navigationAtt;
    }
    
    /**
     * Sets the navigation att.
     * 
     * @param navigationAtt
     *            the new navigation att
     */
    public void setNavigationAtt(final String navigationAtt)
    {
        this.navigationAtt = navigationAtt;
    }
    
    /**
     * Gets the icon path.
     * 
     * @return the icon path
     */
    public String getIconPath()
    {
        return iconPath;
    }
    
    /**
     * Sets the icon path.
     * 
     * @param iconPath
     *            the new icon path
     */
    public void setIconPath(final String iconPath)
    {
        this.iconPath = iconPath;
    }
    
}
