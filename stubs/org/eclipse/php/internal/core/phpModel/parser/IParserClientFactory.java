/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.parser;

/**
 * Gives the parser clients that follow the parse of a project's files.
 */
public interface IParserClientFactory {
	ParserClient create();

	boolean isParsable(String path, int offset);
}
