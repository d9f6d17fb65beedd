/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableTypeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariablesTypeManager;

/**
 * Collects a file's variables by context and the types they take, during a parse. Variable names are
 * kept without their '$'.
 */
public class VariableContextBuilder {
	private final Map<PHPCodeContext, PHPVariableData[]> contextsToVariables = new HashMap<PHPCodeContext, PHPVariableData[]>();
	private final Map<String, List<?>> instantiations = new HashMap<String, List<?>>();

	public void addVariable(PHPCodeContext context, String name) {
		addVariable(context, PHPCodeDataFactory.createPHPVariableData(name.startsWith("$") ? name.substring(1) : name, false, null, null));
	}

	public void addVariable(PHPCodeContext context, PHPVariableData variable) {
		PHPVariableData[] variables = contextsToVariables.getOrDefault(context, new PHPVariableData[0]);
		for (PHPVariableData known : variables) {
			if (known.getName().equals(variable.getName())) {
				return;
			}
		}
		PHPVariableData[] added = new PHPVariableData[variables.length + 1];
		System.arraycopy(variables, 0, added, 0, variables.length);
		added[variables.length] = variable;
		contextsToVariables.put(context, added);
	}

	/** Records that the variable takes the type at the line and position, under "variable;class;function" */
	public void addObjectInstantiation(PHPCodeContext context, String variableName, String className, boolean isUserDocumentation, int line, int position) {
		List types = instantiations.computeIfAbsent(key(context, variableName), key -> new ArrayList<PHPVariableTypeData>());
		types.add(createVariableTypeData(className, line, position, isUserDocumentation));
	}

	/** A type manager over what this builder holds, live */
	public PHPVariablesTypeManager getPHPVariablesTypeManager() {
		return createPHPVariablesTypeManager(contextsToVariables, instantiations);
	}

	public static PHPVariablesTypeManager createPHPVariablesTypeManager(Map<PHPCodeContext, PHPVariableData[]> contextsToVariables, Map<String, List<?>> instantiations) {
		return new TypeManager(contextsToVariables, instantiations);
	}

	public static PHPVariableTypeData createVariableTypeData(String type, int line, int position, boolean isUserDocumentation) {
		return new VariableTypeData(type, line, position, isUserDocumentation);
	}

	private static String key(PHPCodeContext context, String variableName) {
		return variableName + ";" + context.getContainerClassName() + ";" + context.getContainerFunctionName();
	}

	private static class TypeManager implements PHPVariablesTypeManager {
		private final Map<PHPCodeContext, PHPVariableData[]> contextsToVariables;
		private final Map<String, List<?>> instantiations;

		TypeManager(Map<PHPCodeContext, PHPVariableData[]> contextsToVariables, Map<String, List<?>> instantiations) {
			this.contextsToVariables = contextsToVariables;
			this.instantiations = instantiations;
		}

		public PHPVariableTypeData getVariableTypeData(PHPCodeContext context, String variableName, int line) {
			return lastBefore(context, variableName, line, false);
		}

		public PHPVariableTypeData getVariableTypeDataByPosition(PHPCodeContext context, String variableName, int offset) {
			return lastBefore(context, variableName, offset, true);
		}

		private PHPVariableTypeData lastBefore(PHPCodeContext context, String variableName, int bound, boolean byPosition) {
			PHPVariableTypeData found = null;
			for (Object type : instantiations.getOrDefault(key(context, variableName), new ArrayList<Object>())) {
				PHPVariableTypeData typeData = (PHPVariableTypeData) type;
				if ((byPosition ? typeData.getPosition() : typeData.getLine()) < bound) {
					found = typeData;
				}
			}
			return found;
		}

		public Map getContextsToVariables() {
			return contextsToVariables;
		}

		public Map getVariablesInstansiation() {
			return instantiations;
		}
	}

	private static class VariableTypeData implements PHPVariableTypeData {
		private final String type;
		private final int line;
		private final int position;
		private final boolean isUserDocumentation;

		VariableTypeData(String type, int line, int position, boolean isUserDocumentation) {
			this.type = type;
			this.line = line;
			this.position = position;
			this.isUserDocumentation = isUserDocumentation;
		}

		public String getType() {
			return type;
		}

		public int getLine() {
			return line;
		}

		public int getPosition() {
			return position;
		}

		public boolean isUserDocumentation() {
			return isUserDocumentation;
		}
	}
}
