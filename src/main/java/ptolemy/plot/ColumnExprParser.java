package ptolemy.plot;

import com.tormeren.exprparser.Expression_Parser;
import com.tormeren.exprparser.SimpleNode;
import com.tormeren.votable.PlotColumn;
import com.tormeren.votable.PlotData;
import com.tormeren.votable.PlotFilter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Turns an expression with $n column references into one value per data row. Parsed pieces collect
 * in fields that are never reset, so an instance serves one expression.
 */
public class ColumnExprParser {

	private PlotData _plotdata = null;
	private StringBuffer _suffix = new StringBuffer();
	private ArrayList _colNumExpr = new ArrayList();
	private int _errorCode = 0;
	private String _colNumStr = "";

	public ColumnExprParser(PlotData plotdata) {
		_plotdata = plotdata;
	}

	/**
	 * Splits expr at each $n reference. For example, "1.23 * $2 + 5.0" gives ColNumExpr(1, "1.23 *
	 * ") and the suffix " + 5.0". A bad reference returns false with error code 4.
	 */
	private boolean parseExpression(String expr) {
		int startIndex = 0, endIndex = 0;
		StringBuffer strbuf = new StringBuffer();
		for (int i = 0; i < expr.length(); i++) {
			if (expr.charAt(i) == COL_PREFIX_CHAR) {
				int j = 0;
				// A '$' must be followed by a digit. Otherwise the character after it, or "" at
				// the end of expr, is kept for getColumnNumber.
				if ((i + 1) >= expr.length()
						|| !(Character.isDigit(expr.charAt(i + 1)))) {
					_errorCode = 4;
					_colNumStr = ((i + 1) < expr.length()) ? String
							.valueOf(expr.charAt(i + 1)) : "";
					return false;
				}
				endIndex = i;
				char c[] = new char[MAX_COL_DIGITS];
				// At most MAX_COL_DIGITS digits are read per reference; any further digits stay in
				// the following text.
				while (((i + 1) < expr.length())
						&& (Character.isDigit(expr.charAt(i + 1)))
						&& j < MAX_COL_DIGITS) {
					c[j++] = expr.charAt(++i);
				}
				String colNumStr;
				int colNum = 0;
				colNumStr = new String(c, 0, j);
				try {
					colNum = Integer.parseInt(colNumStr);

					// References are 1-based, so $1 maps to plot column 0, and a number past the
					// last column is rejected.
					if (--colNum < 0
							|| colNum >= _plotdata.getNumOfPlotColumns()) {
						_errorCode = 4;
						_colNumStr = "".concat(String.valueOf(String
								.valueOf(colNum + 1)));
						return false;
					}
				} catch (NumberFormatException ex) {
					System.err.println(ex.getMessage());
					_errorCode = 4;
					_colNumStr = colNumStr;
					return false;
				}
				// The text between the previous reference and this '$' becomes the prefix for this
				// column.
				String exprBeforeCol = expr.substring(startIndex, endIndex);
				ColNumExpr cne = new ColNumExpr(colNum, exprBeforeCol);
				_colNumExpr.add(cne);
				if ((i + 1) < expr.length()) {
					startIndex = i + 1;
					endIndex = i + 1;
				} else {
					startIndex = i + 1;
				}
			}
		}
		String exprSuffix = expr.substring(startIndex);
		_suffix.append(exprSuffix);
		return true;
	}

	// Substitute the column data for the specified row
	private String substituteData(int irow) {

		// Returns null when any referenced cell in the row is null, so the caller skips the row
		// instead of evaluating a partial expression.
		StringBuffer strbuf = new StringBuffer();
		boolean nulldata = false;
		Double data = null;
		for (int i = 0; i < _colNumExpr.size(); i++) {
			ColNumExpr c = (ColNumExpr) _colNumExpr.get(i);
			strbuf.append(c.getExpr());
			PlotColumn pc = _plotdata.getPlotColumn(c.getColNum());
			data = pc.getData(irow);
			if (data == null)
				return null;
			strbuf.append(data);
		}
		strbuf.append(_suffix);
		return strbuf.toString();
	}

	// Compute value of the expression for each of the data row & fill into the
	// newPC
	private boolean evaluateExpression(PlotColumn newPC) {
		// Error code 5 is set only when evaluation fails before any row has succeeded. After one
		// row has evaluated, later failures store null for their row, so newPC keeps one entry per
		// row.
		int numOfRows = _plotdata.getNumOfRows();
		boolean exprChecked = false;

		for (int irow = 0; irow < numOfRows; irow++) {
			String exprWithValues = substituteData(irow);
			if (exprWithValues != null) {
				try {
					// getBytes uses the platform default charset.
					InputStream stream = new ByteArrayInputStream(exprWithValues.getBytes());
					Expression_Parser parser = new Expression_Parser(stream);
					SimpleNode root = parser.parseExpression();
					Object result = root.eval();
					String resultStr = result.toString();
					// The result is read back through its text, so it must print as a number that
					// Double accepts.
					Double d = new Double(resultStr);
					newPC.addData(d);
					exprChecked = true;
				} catch (Exception e) {
					System.out.println("Exception while evaluation of ".concat(String.valueOf(String.valueOf(exprWithValues))));
					System.err.println(e.getMessage());
					// Even if exception came then we should not do anything if
					// the first expression was valid
					// Set the error code if the expression is not valid for
					// the first evaluated row
					if (!exprChecked) {
						_errorCode = 5;
						return false;
					} else {
						newPC.addData((Double) null);
					}
				} catch (Error err) {
					System.err.println(err.getMessage());
					if (!exprChecked) {
						_errorCode = 5;
						return false;
					} else {
						newPC.addData((Double) null);
					}
				}
			} else {
				newPC.addData((Double) null);
			}
		}
		return true;
	}

	// Compute value of the expression for each of the data row & fill into the
	// newPF
	private boolean evaluateExpression(PlotFilter newPF) {
		Double data = null;
		// Follows the same first-row rule as the column version, but rows that cannot be evaluated
		// are stored as false.
		int numOfRows = _plotdata.getNumOfRows();
		boolean exprChecked = false;

		for (int irow = 0; irow < numOfRows; irow++) {
			String exprWithValues = substituteData(irow);
			if (exprWithValues != null) {
				try {
					InputStream stream = new ByteArrayInputStream(exprWithValues.getBytes());
					Expression_Parser parser = new Expression_Parser(stream);
					SimpleNode root = parser.parseExpression();
					// A result that is not Boolean fails the cast and is handled like a parse
					// failure.
					Boolean result = (Boolean) root.eval();
					newPF.addData(result);
					exprChecked = true;
				} catch (Exception e) {
					System.out.println("Exception while evaluation of ".concat(String.valueOf(String.valueOf(exprWithValues))));
					System.out.println(e.getMessage());
					// Even if exception came then we should not do anything if
					// the first expression was valid
					// Set the error code if the filter expression is not valid
					// for the first evaluated row
					if (!exprChecked) {
						_errorCode = 5;
						return false;
					} else {
						newPF.addData(new Boolean(false));
					}
				} catch (Error err) {
					System.out.println(err.getMessage());
					if (!exprChecked) {
						_errorCode = 5;
						return false;
					} else {
						newPF.addData(new Boolean(false));
					}
				}
			} else {
				newPF.addData(new Boolean(false));
			}
		}
		return true;
	}
     // Parse & Evaluate Expression for PlotColumn
    public boolean parseAndEvaluate(String expr, PlotColumn newPC) {
        // Parsing comes first, so a bad reference adds nothing to newPC.
        if(!parseExpression(expr))
            return false;
        return evaluateExpression(newPC);
    }
// Parse & Evaluate Expression for PlotFilter
    public boolean parseAndEvaluate(String expr, PlotFilter newPF) {
        if(!parseExpression(expr))
            return false;
        return evaluateExpression(newPF);
    }

	public int getErrorCode() {
		return _errorCode;
	}

	public String getColumnNumber() {
		return _colNumStr;
	}

	      // This ColNumExpr class represents the expression containing column
    	  // as a keyword beginning with prefix as '$'
    	  // e.g. - expression 1.23 * $2 + 5.0 
       	  // would be parsed to 1.23 * column2data + 5.0
    	  // Thereby, the ColNumExpr object FOR column2data would contain the 
    	  // expression because column2data is preceded by the expression '1.23 *'
    	class ColNumExpr {
        private String _expr;
        private int _colNum;
            
        public ColNumExpr() {
            _expr = null;
            _colNum = 0;
        }
    
        public ColNumExpr(int colNum, String expression) {
            _expr = expression;
            _colNum = colNum;
        }
    
        public void setExpr(String expression) {
            _expr = expression;
        }
    
        public void setColNum(int colNum) {
            _colNum = colNum;
        }
    
        public String getExpr() {
            return _expr;
        }
                    
        public int getColNum() {
            return _colNum;
        }            
    }
    	    	
    private static final int MAX_COL_DIGITS = 3; 
    private static final char COL_PREFIX_CHAR = '$';
        
}
