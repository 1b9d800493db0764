package unnamed;

import com.lanrino.ioioscript.ListIF;

/**
 * One row of a ListIF: title, body and icon, an optional style and per-item text colours.
 */
public final class ListItem
{
	public final ListIF list;
	public String title = "";
	public String body = null;
	public String image = null;
	public String style = "";
	public long color1 = -1, color2 = -1;	// -1 means use the list's colours

	public ListItem(ListIF list)
	{
		this.list = list;
	}

	public void setStyle(String style) { this.style = style != null ? style : ""; }
	public void setTitle(String title) { this.title = title; }
	public void setBody(String body) { this.body = body; }
	public void setImage(String image) { this.image = image; }
}
