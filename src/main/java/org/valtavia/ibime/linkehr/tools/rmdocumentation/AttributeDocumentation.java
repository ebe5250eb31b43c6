package org.valtavia.ibime.linkehr.tools.rmdocumentation;

import java.util.ArrayList;

/**
 * The Class AttributeDocumentation.
 */
public class AttributeDocumentation
{
    
    /** The terminology. */
    private String terminology;
    
    /** The attribute documentation. */
    private ArrayList<DocumentationItem> attributeDocumentation;
    
    /** The childclass. */
    private ArrayList<String> childclass;
    
    /** The visible. */
    private boolean visible;
    
    /**
     * Instantiates a new attribute documentation.
     * 
     * @param attributeDocumentation
     *            the attribute documentation
     */
    public AttributeDocumentation(ArrayList<DocumentationItem> attributeDocumentation)
    {
        // The list is stored as given, not copied, so later changes by the caller show here.
        super();
        // An empty string means no terminology, the same value removeTerminology sets.
        this.terminology = "";
        this.attributeDocumentation = attributeDocumentation;
        this.childclass = new ArrayList<String>();
        // Attributes start hidden unless the four-argument constructor says otherwise.
        this.visible = false;
    }
    
    /**
     * Instantiates a new attribute documentation.
     * 
     * @param attributeDocumentation
     *            the attribute documentation
     * @param terminology
     *            the terminology
     */
    public AttributeDocumentation(ArrayList<DocumentationItem> attributeDocumentation,
            String terminology)
    {
        super();
        this.terminology = terminology;
        this.attributeDocumentation = attributeDocumentation;
        this.childclass = new ArrayList<String>();
        this.visible = false;
    }
    
    /**
     * Instantiates a new attribute documentation.
     * 
     * @param attributeDocumentation
     *            the attribute documentation
     * @param terminology
     *            the terminology
     * @param childclass
     *            the childclass
     * @param visible
     *            the visible
     */
    public AttributeDocumentation(ArrayList<DocumentationItem> attributeDocumentation,
            String terminology, ArrayList<String> childclass, boolean visible)
    {
        super();
        this.terminology = terminology;
        this.attributeDocumentation = attributeDocumentation;
        this.childclass = childclass;
        this.visible = visible;
    }
    
    /**
     * Gets the terminology.
     * 
     * @return the terminology
     */
    public String getTerminology()
    {
        return this.terminology;
    }
    
    /**
     * Sets the terminology.
     * 
     * @param terminology
     *            the new terminology
     */
    public void setTerminology(String terminology)
    {
        this.terminology = terminology;
    }
    
    /**
     * Removes the terminology.
     */
    public void removeTerminology()
    {
        this.terminology = "";
    }
    
    /**
     * Gets the documentation.
     * 
     * @return the documentation
     */
    public ArrayList<DocumentationItem> getDocumentation()
    {
        return this.attributeDocumentation;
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
        
        // The language match ignores case and the first match wins. An item whose language is null
        // makes equalsIgnoreCase throw.
        for (final DocumentationItem item : this.attributeDocumentation)
            if (item.getLanguage().equalsIgnoreCase(lang))
            {
                result = item;
                break;
            }
        
        // The fallback item is not added to the list, so edits to it are lost. Call
        // addDocumentation to keep them.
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
        this.attributeDocumentation.add(item);
    }
    
    /**
     * Removes the documentation.
     * 
     * @param item
     *            the item
     */
    public void removeDocumentation(final DocumentationItem item)
    {
        // DocumentationItem does not override equals, so only this exact instance is removed, not
        // an item with equal text.
        this.attributeDocumentation.remove(item);
    }
    
    /**
     * Returns list of names of child classes.
     * 
     * @return the childs
     */
    public ArrayList<String> getChilds()
    {
        // Returns the live list; changes by the caller alter this attribute.
        return childclass;
    }
    
    /**
     * Sets the childs.
     * 
     * @param childclass
     *            the new childs
     */
    public void setChilds(ArrayList<String> childclass)
    {
        this.childclass = childclass;
    }
    
    /**
     * Checks if is visible.
     * 
     * @return true, if is visible
     */
    public boolean isVisible()
    {
        return visible;
    }
    
    /**
     * Sets the visible.
     * 
     * @param visible
     *            the new visible
     */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }
}
