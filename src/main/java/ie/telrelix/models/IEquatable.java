package ie.telrelix.models;

/**
 * Marks a model whose equals and hashCode compare by its id rather than by identity.
 */
public interface IEquatable
{
}
