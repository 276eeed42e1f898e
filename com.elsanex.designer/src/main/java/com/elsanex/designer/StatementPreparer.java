package com.elsanex.designer;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.JRQueryChunk;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Prepares a report query that holds parameters, so that the metadata of its result can be read:
 * each $P{name} becomes a statement parameter bound to null of the parameter's SQL type, each
 * $P!{name} takes the text of a string literal default value (else nothing) and each $X{...}
 * clause becomes a condition that always holds.
 */
public class StatementPreparer {

	private JasperDesign design;

	public StatementPreparer(JasperDesign design) {
		this.design = design;
	}

	/**
	 * Builds the SQL from the query's chunks and prepares it. A query with no chunks prepares an
	 * empty string. A chunk that names a parameter missing from the design raises
	 * DesignerException. The caller owns the returned statement and must close it.
	 */
	public PreparedStatement prepare(Connection connection, JRQuery query) throws SQLException, DesignerException {
		StringBuffer sql = new StringBuffer();
		List parameters = new ArrayList();
		JRQueryChunk[] chunks = query.getChunks();
		for (int i = 0; chunks != null && i < chunks.length; i++) {
			JRQueryChunk chunk = chunks[i];
			switch (chunk.getType()) {
				case JRQueryChunk.TYPE_PARAMETER:
					// Placeholders and the parameters list grow in the same chunk order, so entry
					// i binds placeholder i + 1.
					sql.append('?');
					parameters.add(getParameter(chunk.getText()));
					break;
				case JRQueryChunk.TYPE_PARAMETER_CLAUSE:
					// This text goes into the SQL as it is, not as a bind placeholder.
					sql.append(getClauseText(getParameter(chunk.getText())));
					break;
				case JRQueryChunk.TYPE_CLAUSE_TOKENS:
					// An always-true condition keeps the surrounding WHERE or AND syntax valid
					// without any value for the clause.
					sql.append("0 = 0");
					break;
				default:
					sql.append(chunk.getText());
					break;
			}
		}
		PreparedStatement statement = connection.prepareStatement(sql.toString());
		try {
			for (int i = 0; i < parameters.size(); i++) {
				JRParameter parameter = (JRParameter) parameters.get(i);
				statement.setNull(i + 1, getSqlType(parameter.getValueClass()));
			}
		} catch (SQLException e) {
			// A failed bind closes the statement before rethrowing, so it is not leaked.
			statement.close();
			throw e;
		}
		return statement;
	}

	private JRParameter getParameter(String name) throws DesignerException {
		JRParameter parameter = (JRParameter) design.getParametersMap().get(name);
		if (parameter == null) {
			throw new DesignerException("The query uses an unknown parameter: " + name);
		}
		return parameter;
	}

	/**
	 * The text of a $P!{} parameter: its default value when that is a string literal.
	 */
	private static String getClauseText(JRParameter parameter) {
		JRExpression expression = parameter.getDefaultValueExpression();
		String text = expression == null ? null : expression.getText();
		if (text != null) {
			text = text.trim();
			// Only a single plain literal qualifies. "\"name\"" gives name, while "\"a\" + \"b\""
			// (inner quote) or a literal holding a backslash gives an empty string.
			if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")
					&& text.indexOf('"', 1) == text.length() - 1 && text.indexOf('\\') == -1) {
				return text.substring(1, text.length() - 1);
			}
		}
		return "";
	}

	/**
	 * The SQL type of a parameter's Java class.
	 */
	static int getSqlType(Class type) {
		if (type == null) {
			return Types.JAVA_OBJECT;
		}
		if (String.class.equals(type)) {
			return Types.VARCHAR;
		}
		if (Integer.class.equals(type)) {
			return Types.INTEGER;
		}
		if (Long.class.equals(type)) {
			return Types.BIGINT;
		}
		if (Short.class.equals(type)) {
			return Types.SMALLINT;
		}
		if (Byte.class.equals(type)) {
			return Types.TINYINT;
		}
		if (Double.class.equals(type)) {
			return Types.DOUBLE;
		}
		if (Float.class.equals(type)) {
			return Types.REAL;
		}
		if (BigDecimal.class.equals(type)) {
			return Types.DECIMAL;
		}
		if (Boolean.class.equals(type)) {
			return Types.BOOLEAN;
		}
		// Timestamp and Time are tested before the Date check, because both extend java.util.Date
		// and would otherwise map to DATE.
		if (java.sql.Timestamp.class.equals(type)) {
			return Types.TIMESTAMP;
		}
		if (java.sql.Time.class.equals(type)) {
			return Types.TIME;
		}
		// Covers java.util.Date itself and every other subclass, java.sql.Date included.
		if (java.util.Date.class.isAssignableFrom(type)) {
			return Types.DATE;
		}
		return Types.JAVA_OBJECT;
	}
}
