/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.phpElementData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PHPDocBlockImp implements PHPDocBlock {
	private final String shortDescription;
	private final String longDescription;
	private final PHPDocTag[] tags;
	private final int type;
	private int startPosition;
	private int endPosition;

	public PHPDocBlockImp(String shortDescription, String longDescription, PHPDocTag[] tags, int type) {
		this.shortDescription = shortDescription;
		this.longDescription = longDescription;
		this.tags = tags;
		this.type = type;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public PHPDocTag[] getTagsAsArray() {
		return tags;
	}

	public Iterator getTags(int id) {
		List<PHPDocTag> found = new ArrayList<PHPDocTag>();
		for (PHPDocTag tag : tags) {
			if (tag.getID() == id) {
				found.add(tag);
			}
		}
		return found.iterator();
	}

	public int getType() {
		return type;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	public void setEndPosition(int endPosition) {
		this.endPosition = endPosition;
	}
}
