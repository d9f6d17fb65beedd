/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public interface PHPFunctionData extends PHPCodeData {
	int getModifiers();

	PHPFunctionParameter[] getParameters();

	String getReturnType();

	public interface PHPFunctionParameter extends PHPVariableData {
		boolean isReference();

		boolean isConst();

		String getClassType();

		void setClassType(String classType);

		String getDefaultValue();
	}
}
