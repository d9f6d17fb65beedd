/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.phpElementData;

import java.util.Iterator;

public interface PHPDocBlock {
	String getShortDescription();

	String getLongDescription();

	PHPDocTag[] getTagsAsArray();

	/** The tags of the kind */
	Iterator getTags(int id);

	int getType();

	int getStartPosition();

	int getEndPosition();

	void setStartPosition(int startPosition);

	void setEndPosition(int endPosition);
}
