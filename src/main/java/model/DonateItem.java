package model;

/**
 * One shop item: the type and id that buy it, and the icon, price label and title it shows.
 */
public class DonateItem {
	private final int type;
	private final int id;
	private final int iconRes;
	private final String price;
	private final String title;

	public DonateItem(int type, int id, int iconRes, String price, String title) {
		this.type = type;
		this.id = id;
		this.iconRes = iconRes;
		this.price = price;
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}
}
