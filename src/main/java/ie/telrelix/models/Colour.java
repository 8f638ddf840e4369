/*
 * Holds one colour record: an id, a base name, a localised name, an organisation id and a list of
 * ColourLocalisation entries, and is Serializable. Identity is the id alone, because equals and
 * hashCode read only colourID, so two colours with different names but the same id are equal and
 * hash alike.
 */
package ie.telrelix.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Colour implements IEquatable, Serializable
{
	/**
	 * Fixed so that instances serialized earlier still deserialize while the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = 5177222050535318667L;
	
	private String localisedColourName;
	private int organisationID;
	
	public Colour()
	{
		
	}
	
	/**
	 * Starts with an empty localisation list, whereas the no-arg constructor leaves the list null
	 * until setLocalisations is called.
	 */
	public Colour(int id, String name)
	{
		this.colourID = id;
		this.colourName = name;
		this.localisations = new ArrayList<ColourLocalisation>();
	}
	
	public List<ColourLocalisation> getLocalisations() {
		return localisations;
	}

	public void setLocalisations(List<ColourLocalisation> localisations) {
		this.localisations = localisations;
	}

	/**
	 * ColourID
	 */
	private int colourID;
	/**
	 * ColourID
	 */
	public int getColourID() {
		return this.colourID;
	}

	public void setColourID(short colourID) {
		this.colourID = colourID;
	}
	
	/**
	 * ColourName
	 */
	private String colourName;

	/**
	 * ColourName
	 */
	public String getColourName() {
		return this.colourName;
	}

	public void setColourName(String colourName) {
		this.colourName = colourName;
	}

	public String getLocalisedColourName() {
		return localisedColourName;
	}

	public void setLocalisedColourName(String localisedColourName) {
		this.localisedColourName = localisedColourName;
	}

	public int getOrganisationID() {
		return organisationID;
	}

	public void setOrganisationID(int organisationID) {
		this.organisationID = organisationID;
	}

	private List<ColourLocalisation> localisations;
	
	
	@Override
	public String toString()
	{
		// Null for a colour built with the no-arg constructor until setColourName runs.
		return this.colourName;
	}

	@Override
	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		if ( !(other instanceof Colour) ) 
			return false;
		
		Colour o = (Colour) other;
		return (o.getColourID() == this.colourID);

	}

	@Override
	public int hashCode()
	{
		int hash = 17;
		// For id 5 this gives 31 * 17 + 5 = 532.
		hash = 31 * hash + this.colourID;
		return hash;
	}



}
