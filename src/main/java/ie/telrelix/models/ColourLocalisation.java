package ie.telrelix.models;

import java.io.Serializable;

/**
 * A colour's name in another language. Serializable because a Colour, which holds a list of them,
 * travels in an Intent extra.
 */
public class ColourLocalisation implements Serializable
{
	private static final long serialVersionUID = 1L;
}
