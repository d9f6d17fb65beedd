/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public interface PHPClassData extends PHPCodeData {
	int getModifiers();

	/** Never null: its name is null for a class without a super class */
	PHPSuperClassNameData getSuperClassData();

	PHPInterfaceNameData[] getInterfacesNamesData();

	PHPClassVarData[] getVars();

	PHPClassConstData[] getConsts();

	PHPFunctionData[] getFunctions();

	public interface PHPSuperClassNameData extends CodeData {
	}

	public interface PHPInterfaceNameData extends CodeData {
	}
}
