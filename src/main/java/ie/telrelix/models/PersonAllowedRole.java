package ie.telrelix.models;

/**
 * A role type a person may take (a PersonAllowedRoles row), with the role type's name where it was
 * read.
 */
public class PersonAllowedRole
{
	private long personId;
	private int roleTypeId;
	private String typeName;
	private boolean isPrimary;

	public PersonAllowedRole()
	{
	}

	public PersonAllowedRole(long personId, int roleTypeId, String typeName)
	{
		this.personId = personId;
		this.roleTypeId = roleTypeId;
		this.typeName = typeName;
	}

	public long getPersonId() {
		return personId;
	}

	public void setPersonId(long personId) {
		this.personId = personId;
	}

	public int getRoleTypeId() {
		return roleTypeId;
	}

	public void setTypeId(int roleTypeId) {
		this.roleTypeId = roleTypeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	/**
	 * The role list shows this text.
	 */
	@Override
	public String toString()
	{
		return typeName;
	}
}
