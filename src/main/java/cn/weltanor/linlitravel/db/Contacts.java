package cn.weltanor.linlitravel.db;

/**
 * One named entry of the list that ContactsAdapter shows.
 */
public class Contacts {
	private String name;

	public String getName() {
		return name;
	}
}
