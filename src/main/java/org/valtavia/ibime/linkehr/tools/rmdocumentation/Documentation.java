package org.valtavia.ibime.linkehr.tools.rmdocumentation;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * The Class Documentation.
 */
public class Documentation
{
    /** The model. */
    private String model;
    
    /** The organization. */
    private String organization;
    
    /** The version. */
    private int version;
    
    /** The default language. */
    private String defaultLanguage;
    
    /** The elements as types. */
    private boolean elementsAsTypes;
    
    /** The classes. */
    private Hashtable<String, ClassDocumentation> classes;
    
    /** The model class. */
    private String modelClass;
    
    /** The xslt path. */
    private String xsltPath;
    
    /**
     * Instantiates a new documentation.
     * 
     * @param organization
     *            the organization
     * @param model
     *            the model
     * @param version
     *            the version
     * @param defaultLanguage
     *            the default language
     * @param elementsAsTypes
     *            the elements as types
     */
    public Documentation(final String organization, final String model, final int version,
            final String defaultLanguage, final boolean elementsAsTypes)
    {
        // modelClass and xsltPath default to an empty string. The elements-as-types flag is only
        // stored here.
        this.model = model;
        this.organization = organization;
        this.version = version;
        this.defaultLanguage = defaultLanguage;
        this.elementsAsTypes = elementsAsTypes;
        classes = new Hashtable<String, ClassDocumentation>();
        modelClass = "";
        xsltPath = "";
    }
    
    /**
     * Instantiates a new documentation.
     * 
     * @param organization
     *            the organization
     * @param model
     *            the model
     * @param version
     *            the version
     * @param defaultLanguage
     *            the default language
     * @param elementsAsTypes
     *            the elements as types
     * @param modelClass
     *            the model class
     * @param xsltPath
     *            the xslt path
     */
    public Documentation(final String organization, final String model, final int version,
            final String defaultLanguage, final boolean elementsAsTypes, final String modelClass,
            final String xsltPath)
    {
        this.model = model;
        this.organization = organization;
        this.version = version;
        this.defaultLanguage = defaultLanguage;
        this.elementsAsTypes = elementsAsTypes;
        classes = new Hashtable<String, ClassDocumentation>();
        // Only this constructor turns null into an empty string; setModelClass and setXsltPath
        // store null as given.
        if (modelClass != null)
        {
            this.modelClass = modelClass;
        }
        else
        {
            this.modelClass = "";
        }
        if (xsltPath != null)
        {
            this.xsltPath = xsltPath;
        }
        else
        {
            this.xsltPath = "";
        }
        
    }
    
    /**
     * Gets the model.
     * 
     * @return the model
     */
    public String getModel()
    {
        return this.model;
    }
    
    /**
     * Sets the model.
     * 
     * @param model
     *            the new model
     */
    public void setModel(final String model)
    {
        this.model = model;
    }
    
    /**
     * Gets the model class.
     * 
     * @return the model class
     */
    public String getModelClass()
    {
        return this.modelClass;
    }
    
    /**
     * Sets the model class.
     * 
     * @param modelClass
     *            the new model class
     */
    public void setModelClass(final String modelClass)
    {
        this.modelClass = modelClass;
    }
    
    /**
     * Gets the organization.
     * 
     * @return the organization
     */
    public String getOrganization()
    {
        return this.organization;
    }
    
    /**
     * Sets the organization.
     * 
     * @param organization
     *            the new organization
     */
    public void setOrganization(final String organization)
    {
        this.organization = organization;
    }
    
    /**
     * Gets the version.
     * 
     * @return the version
     */
    public int getVersion()
    {
        return this.version;
    }
    
    /**
     * Sets the version.
     * 
     * @param version
     *            the new version
     */
    public void setVersion(final int version)
    {
        this.version = version;
    }
    
    /**
     * Gets the default language.
     * 
     * @return the default language
     */
    public String getDefaultLanguage()
    {
        return this.defaultLanguage;
    }
    
    /**
     * Sets the default language.
     * 
     * @param defaultLanguage
     *            the new default language
     */
    public void setDefaultLanguage(final String defaultLanguage)
    {
        this.defaultLanguage = defaultLanguage;
    }
    
    /**
     * Gets the elements as types.
     * 
     * @return the elements as types
     */
    public boolean getElementsAsTypes()
    {
        return this.elementsAsTypes;
    }
    
    /**
     * Sets the elements as types.
     * 
     * @param elementsAsTypes
     *            the new elements as types
     */
    public void setElementsAsTypes(final boolean elementsAsTypes)
    {
        this.elementsAsTypes = elementsAsTypes;
    }
    
    /**
     * Gets the classes.
     * 
     * @return the classes
     */
    public Set<String> getClasses()
    {
        // This is a live view of the registered class names. Removing a name through it removes
        // that class.
        return this.classes.keySet();
    }
    
    /**
     * Gets the class documentation.
     * 
     * @param className
     *            the class name
     * @return the class documentation
     */
    public ClassDocumentation getClassDocumentation(final String className)
    {
        // Returns null for an unknown class; Hashtable throws on a null name.
        return this.classes.get(className);
    }
    
    /**
     * Adds the class documentation.
     * 
     * @param className
     *            the class name
     * @param classDoc
     *            the class doc
     */
    public void addClassDocumentation(final String className, final ClassDocumentation classDoc)
    {
        // Replaces any documentation already stored under the same class name; null key or value
        // throws.
        this.classes.put(className, classDoc);
    }
    
    /**
     * Removes the class documentation.
     * 
     * @param className
     *            the class name
     */
    public void removeClassDocumentation(final String className)
    {
        this.classes.remove(className);
    }
    
    /**
     * Gets the languages.
     * 
     * @return the languages
     */
    public List<String> getLanguages()
    {
        // TODO Implement
        return null;
    }
    
    /**
     * Gets the class documentation item.
     * 
     * @param className
     *            the class name
     * @return the class documentation item
     */
    public DocumentationItem getClassDocumentationItem(final String className)
    {
        // Uses the default language set at construction or by setDefaultLanguage.
        return getClassDocumentationItem(this.defaultLanguage, className);
    }
    
    /**
     * Gets the class documentation item.
     * 
     * @param className
     *            the class name
     * @param lang
     *            the lang
     * @return the class documentation item
     */
    public DocumentationItem getClassDocumentationItem(final String lang, final String className)
    {
        DocumentationItem result = null;
        
        // Unlike attribute lookups, class documentation is never taken from the parent class.
        if (getClassDocumentation(className) != null)
        {
            result = getClassDocumentation(className).getDocumentation(lang);
        }
        else
        {
            result = new DocumentationItem(lang, "", "");
        }
        
        return result;
    }
    
    /**
     * Gets the attribute documentation item.
     * 
     * @param className
     *            the class name
     * @param attName
     *            the att name
     * @return the attribute documentation item
     */
    public DocumentationItem getAttributeDocumentationItem(final String className,
            final String attName)
    {
        // Uses the default language. Despite the name difference, it follows the same parent-class
        // walk as the three-argument method.
        return getAttributeDocumentation(this.defaultLanguage, className, attName);
    }
    
    /**
     * Gets the attribute documentation.
     * 
     * @param lang
     *            the lang
     * @param className
     *            the class name
     * @param attName
     *            the att name
     * @return the attribute documentation
     */
    public DocumentationItem getAttributeDocumentation(final String lang, final String className,
            final String attName)
    {
        // Returned whenever no documentation is found. It is a fresh object, never stored.
        final DocumentationItem result = new DocumentationItem(lang, "", "");
        final ClassDocumentation clDocumentation = getClassDocumentation(className);
        
        if (clDocumentation != null)
        {
            final AttributeDocumentation attDocumentation = clDocumentation
                    .getAttributeDocumentation(attName);
            
            // Once the attribute is found, its entry for the language is returned even if empty,
            // and the parent is not consulted. For example, if B declares name and A extends B,
            // asking A for name yields B's entry.
            if (attDocumentation != null)
                return attDocumentation.getDocumentation(lang);
            else
            {
                // Walks up parentClass until the attribute is found or the parent is null or
                // empty. The parent chain must not loop, or the recursion never ends. An
                // unregistered parent also ends the walk with an empty item.
                if ((clDocumentation.getParentClass() != null)
                        && (clDocumentation.getParentClass().equalsIgnoreCase("") == false))
                    return getAttributeDocumentation(lang, clDocumentation.getParentClass(),
                            attName);
                else
                    return result;
            }
        }
        else
        {
            return result;
        }
    }
    
    /**
     * Gets the attribute terminology.
     * 
     * @param className
     *            the class name
     * @param attName
     *            the att name
     * @return the attribute terminology
     */
    public String getAttributeTerminology(final String className, final String attName)
    {
        
        // Same parent walk as getAttributeDocumentation. An attribute found with an empty
        // terminology returns "" without asking its parent.
        final ClassDocumentation clDocumentation = getClassDocumentation(className);
        if (clDocumentation != null)
        {
            final AttributeDocumentation attribute = clDocumentation
                    .getAttributeDocumentation(attName);
            if (attribute != null)
                return attribute.getTerminology();
            else
            {
                if ((clDocumentation.getParentClass() != null)
                        && (clDocumentation.getParentClass().equalsIgnoreCase("") == false))
                    return getAttributeTerminology(clDocumentation.getParentClass(), attName);
                else
                    return "";
            }
        }
        else
        {
            return "";
        }
    }
    
    /**
     * Gets the xslt path.
     * 
     * @return the xslt path
     */
    public String getXsltPath()
    {
        return xsltPath;
    }
    
    /**
     * Sets the xslt path.
     * 
     * @param xsltPath
     *            the new xslt path
     */
    public void setXsltPath(final String xsltPath)
    {
        this.xsltPath = xsltPath;
    }
    
}
