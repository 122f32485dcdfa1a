// Stand-in for the game's ServerInfo: an entry of the server list, with its type.
package net.minecraft;

public class class_642 {
	public String field_3752;
	public String field_3761;
	private final class_8678 type;

	public class_642(String name, String address, class_8678 type) {
		this.field_3752 = name;
		this.field_3761 = address;
		this.type = type;
	}

	public boolean method_2994() {
		return type == class_8678.LAN;
	}

	public boolean method_52811() {
		return type == class_8678.REALM;
	}

	public class_8678 method_55616() {
		return type;
	}

	public enum class_8678 {
		LAN,
		REALM,
		OTHER
	}
}
