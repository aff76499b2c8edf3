/*
 * Holds one node of a parsed expression tree and computes its value by recursive evaluation. The
 * parser links nodes with jjtSetParent and jjtAddChild, stores literal text with value and a type
 * code with setType, and a caller then invokes eval on the root. eval switches on the node id:
 * operator nodes evaluate their children and combine the results, while literal nodes parse
 * nodeVal. For comparisons and arithmetic the operand with the larger m_nodeType picks the width
 * used (byte, short, int, long, float, double or BigDecimal), so the type codes should be set on
 * operands before eval runs.
 */
package com.tormeren.exprparser;

import static com.tormeren.exprparser.Expression_ParserTreeConstants.*;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * Base tree node: the child array grows on demand, and eval holds the meaning of each operator id
 * in its switch.
 */
public class SimpleNode implements Node 
{
  /**
   * Set by jjtSetParent and returned by jjtGetParent; eval never reads it.
   */
  protected Node parent;
  /**
   * Sized to the highest index added plus one, so unfilled slots stay null; remains null for a
   * leaf.
   */
  protected Node[] children;

  /**
   * Node kind constant; it picks the eval case and indexes jjtNodeName in toString.
   */
  protected int id;
  /**
   * Parser that built the node, kept by the two-argument constructor; null when only the id
   * constructor is used.
   */
  protected Expression_Parser parser;
  /**
   * Each node allocates its own pair of Boolean results, so two nodes can return distinct but
   * equal objects; compare results with booleanValue or equals rather than ==.
   */
  private Boolean trueObject = new Boolean(true);
  private Boolean falseObject = new Boolean(false);
  /**
   * Equals 1 / ln 10, about 0.4343; multiplying a natural logarithm by it converts to base 10.
   */
  private static final double _LOG10SCALE = 1 / Math.log(10.0);
  
  /**
   * Raw literal text from value(); the integer and real cases parse it again on every eval call.
   */
  public String nodeVal;
  /**
   * Type code from setType, compared with TypeID constants and with the sibling operand's code to
   * choose the arithmetic width; 0 until set.
   */
  public byte m_nodeType;
  
  /**
   * Stores only the kind; parser stays null.
   */
  public SimpleNode(int i) {
    id = i;
  }

  /**
   * Delegates to the id constructor first, then records the owning parser.
   */
  public SimpleNode(Expression_Parser expressparser, int i) {
    this(i);
    parser = expressparser;
  }

  /**
   * Empty hook; opening a node does no bookkeeping here.
   */
  public void jjtOpen() {
  }

  /**
   * Empty hook; closing a node does no bookkeeping here.
   */
  public void jjtClose() {
  }

  public void jjtSetParent(Node node) { parent = node; }

  public Node jjtGetParent() { return parent; }

  /**
   * Places node at index i, growing the array to exactly i + 1 when needed and keeping existing
   * entries by copying them across.
   */
  public void jjtAddChild(Node node, int i) {
    if (children == null) {
      // First child: for i = 2 the array gets length 3 and slots 0 and 1 stay null until filled.
      children = new Node[i + 1];
    }
    else if (i >= children.length) {
      // Growth copies every current entry into the longer array so earlier children keep their
      // indexes.
      Node newChildren[] = new Node[i + 1];
      System.arraycopy(children, 0, newChildren, 0, children.length);
      children = newChildren;
    }

    children[i] = node;
  }

  /**
   * No bounds check: an index at or past the array length throws ArrayIndexOutOfBoundsException,
   * an unfilled slot returns null, and a leaf throws NullPointerException.
   */
  public Node jjtGetChild(int i) {
    return children[i];
  }

  /**
   * Returns the array length, which counts null slots too; a leaf reports 0.
   */
  public int jjtGetNumChildren() {
    return (children == null) ? 0 : children.length;
  }

  /**
   * id must be a valid index into jjtNodeName or this throws ArrayIndexOutOfBoundsException.
   */
  public String toString() {
    return Expression_ParserTreeConstants.jjtNodeName[id];
  }

  /**
   * Appends the numeric type code to the name, so a node named N with code 3 and prefix two spaces
   * yields two spaces, N, then 3.
   */
  public String toString(String prefix) {
    return prefix + toString() + m_nodeType;
  }

  /**
   * Walks the subtree depth-first, adding one space of prefix per level and skipping null slots;
   * each child must be a SimpleNode or the cast fails. It prints nothing itself.
   */
  public void dump(String prefix) {
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        SimpleNode n = (SimpleNode)children[i];
        if (n != null) {
          n.dump(prefix + " ");
        }
      }
    }
  }
  /**
   * Keeps the literal text unparsed; conversion happens only when eval reaches the literal case.
   */
  public void value(String s)
  {
  	  nodeVal = s;
  }
  
  /**
   * Must be called before eval on operands of comparisons and arithmetic, since those cases read
   * the code rather than the runtime class.
   */
  public void setType(byte b)
  {
  	  m_nodeType = b;
  }
   
 /**
  * Evaluates recursively, children before parents; results are Boolean for logic and comparisons,
  * the chosen box type for arithmetic, Integer for modulo and integer literals, and Double for the
  * math functions.
  */
 public Object eval() throws ExpressionEvalException 
  {
   // Each case below reads the children it needs by fixed index, so a node must have the child
   // count its id implies.
   switch( id )
   {
   		// The root has a single child whose value is the whole expression's value.
   		case JJTPARSEEXPRESSION: // root
   		{
   			SimpleNode a	= (SimpleNode)children[0];   
   			return a.eval();
   		}
   		case JJTOR: // or
   		{
      		
      	    SimpleNode a = (SimpleNode)children[0];
         	// The child must yield a Boolean or the cast throws ClassCastException.
         	Boolean o1 = (Boolean)a.eval();
      	    
      	    // A true left side returns at once without evaluating the right child, so any failure
      	    // on the right is never reached.
      	    if( o1.booleanValue() == true )
      	    	return trueObject;
      	    	
        	// Otherwise the right child's own Boolean object is returned unchanged, not the shared
        	// pair.
        	a = (SimpleNode)children[1];
        	o1 = (Boolean)a.eval();
        	return o1;            

   		}
   		case JJTAND: // and
   		{       		
      	    SimpleNode a = (SimpleNode)children[0];
        	Boolean o1 = (Boolean)a.eval();               
            
            // A false left side returns false without evaluating the right child.
            if( o1.booleanValue() == false )
            	return falseObject;
            
        	a = (SimpleNode)children[1];            
        	o1 = (Boolean)a.eval();
        	
            // Both sides are evaluated only when the left is true, and only true and true gives
            // trueObject.
            if( o1.booleanValue() == false )
            	return falseObject;
            	
            return trueObject;
   		}
   		case JJTEQUAL: // equal
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			SimpleNode b 	= (SimpleNode)children[1];   			
   			
   			// Only a left code below 8 enters the numeric branch; any other code goes straight to
   			// the string, date and timestamp checks below.
   			if( a.m_nodeType < 8 )
   			{
   				// Swapping puts the larger code in a; equality is symmetric, so only the width
   				// changes. If the double code is larger, 2 == 2.5 compares 2.0 with 2.5 and is
   				// false, whereas intValue would truncate both to 2 and give true.
   				if( a.m_nodeType < b.m_nodeType )
	            {
	                SimpleNode Temp = a;
	                a = b;
	                b = Temp;
	            }

	            // Both operands must evaluate to Number; a String or Date here throws
	            // ClassCastException.
	            Number n1 = (Number)a.eval();
	            Number n2 = (Number)b.eval();
            
	            switch( a.m_nodeType )
	            {
		            	
		            // Each case narrows both values with xxxValue, which wraps out-of-range
		            // numbers: under the byte code 300 and 44 compare equal, since 300 as a byte
		            // is 44.
		            case TypeID.NUMBYTE:	//byte   
		            	if( n1.byteValue() == n2.byteValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 
		            case TypeID.NUMSHORT:	//short
		            	if( n1.shortValue() == n2.shortValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 	
		            case TypeID.NUMINTEGER: //int
		            	if( n1.intValue() == n2.intValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMLONG: //long
		            	if( n1.longValue() == n2.longValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            // Floating equality is exact, and NaN never equals anything, including NaN.
		            case TypeID.NUMFLOAT: //float
		            	if( n1.floatValue() == n2.floatValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMDOUBLE: // double	
		            	if( n1.doubleValue() == n2.doubleValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 
		            // Going through toString gives the decimal text of each value, so a Double 0.1
		            // becomes exactly 0.1; compareTo ignores scale, so 2.0 and 2.00 count as
		            // equal.
		            case TypeID.NUMBIGDEC:	// bigdecimal
		            	BigDecimal op1 = new BigDecimal(n1.toString());
		            	BigDecimal op2 = new BigDecimal(n2.toString());
		            	if( op1.compareTo(op2) == 0 )
		            		return trueObject;
	            		else
	            			return falseObject;
	            	
		            default:
		            	break;
	            }
   			}

   			// Equality by compareTo is case-sensitive, so "abc" and "ABC" differ.
   			if( a.m_nodeType == TypeID.STRING )
   			{
   				String s1 = (String)a.eval();
   				String s2 = (String)b.eval();
   				if( s1.compareTo( s2 ) == 0 )
   					return trueObject;
   				return falseObject;
   			}   			 

			// Date.compareTo compares millisecond times, so two dates equal only at the same
			// instant.
			if( a.m_nodeType == TypeID.DATE )
   			{
   				Date dt1	= (Date)a.eval();
   				Date dt2	= (Date)b.eval();
   				if( dt1.compareTo( dt2 ) == 0 )
   					return trueObject;
   				return falseObject;
   			}
   			
   			if( a.m_nodeType == TypeID.TIMESTAMP )
   			{
   				Timestamp ts1	= (Timestamp)a.eval();
   				Timestamp ts2	= (Timestamp)b.eval();
   				// The cast to Date selects the Timestamp.compareTo(Date) overload, which for a
   				// Timestamp argument compares nanoseconds as well.
   				if( ts1.compareTo( (Date)ts2 ) == 0 )
   					return trueObject;
   				return falseObject;
   			}
   		}
   		// Mirrors the equality case with each test negated; under the float or double code NaN !=
   		// NaN is true.
   		case JJTNOTEQUAL: // not equal
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			SimpleNode b 	= (SimpleNode)children[1];
   			
   			// Same numeric entry test as equality: only a left code below 8 takes the numeric
   			// path.
   			if( a.m_nodeType < 8 )
   			{
   				if( a.m_nodeType < b.m_nodeType )
	            {
	                SimpleNode Temp = a;
	                a = b;
	                b = Temp;
	            }

	            Number n1 = (Number)a.eval();
	            Number n2 = (Number)b.eval();
            
	            switch( a.m_nodeType )
	            {
		            case TypeID.NUMBYTE:	//byte   
		            	if( n1.byteValue() != n2.byteValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 
		            case TypeID.NUMSHORT:	//short
		            	if( n1.shortValue() != n2.shortValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 	
		            case TypeID.NUMINTEGER: //int
		            	if( n1.intValue() != n2.intValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMLONG: //long
		            	if( n1.longValue() != n2.longValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMFLOAT: //float
		            	if( n1.floatValue() != n2.floatValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMDOUBLE: // double	
		            	if( n1.doubleValue() != n2.doubleValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 
		            case TypeID.NUMBIGDEC:	// bigdecimal
		            	BigDecimal op1 = new BigDecimal(n1.toString());
		            	BigDecimal op2 = new BigDecimal(n2.toString());
		            	if( op1.compareTo(op2) != 0 )
		            		return trueObject;
	            		else
	            			return falseObject;
	            	
		            default:
		            	break;
	            }
   			}

   			if( a.m_nodeType == TypeID.STRING )
   			{
   				String s1 = (String)a.eval();
   				String s2 = (String)b.eval();
   				if( s1.compareTo( s2 ) != 0 )
   					return trueObject;
   				return falseObject;
   			}
   			
   			if( a.m_nodeType == TypeID.DATE )
   			{
   				Date dt1	= (Date)a.eval();
   				Date dt2	= (Date)b.eval();
   				if( dt1.compareTo( dt2 ) != 0 )
   					return trueObject;
   				return falseObject;
   			}
   			
   			if( a.m_nodeType == TypeID.TIMESTAMP )
   			{
   				Timestamp ts1	= (Timestamp)a.eval();
   				Timestamp ts2	= (Timestamp)b.eval();
   				if( ts1.compareTo( (Date)ts2 ) != 0 )
   					return trueObject;
   				return falseObject;
   			}
   		}
   		// Ordering is not symmetric, so the swap only chooses the width and the values are read
   		// from children 0 and 1 in written order.
   		case JJTLESS: // less than
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			SimpleNode b 	= (SimpleNode)children[1];
   			
   			if( a.m_nodeType < 8 )
   			{
   				if( a.m_nodeType < b.m_nodeType )
	            {
	                SimpleNode Temp = a;
	                a = b;
	                b = Temp;
	            }

	            // Reading children directly keeps n1 as the left operand: 3 < 5 stays true even
	            // when the codes caused a swap.
	            Number n1 = (Number)((SimpleNode)children[0]).eval();
	            Number n2 = (Number)((SimpleNode)children[1]).eval();
            
	            switch( a.m_nodeType )
	            {
	            	
		            // Narrowing can change order: under the byte code 200 < 100 is true, because
		            // 200 as a byte is -56.
		            case TypeID.NUMBYTE:	//byte   
		            	if( n1.byteValue() < n2.byteValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 
		            case TypeID.NUMSHORT:	//short
		            	if( n1.shortValue() < n2.shortValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 	
		            case TypeID.NUMINTEGER: //int
		            	if( n1.intValue() < n2.intValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMLONG: //long
		            	if( n1.longValue() < n2.longValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMFLOAT: //float
		            	if( n1.floatValue() < n2.floatValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMDOUBLE: // double	
		            	if( n1.doubleValue() < n2.doubleValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMBIGDEC:	// bigdecimal
		            	BigDecimal op1 = new BigDecimal(n1.toString());
		            	BigDecimal op2 = new BigDecimal(n2.toString());
		            	if( op1.compareTo(op2) < 0 )
		            		return trueObject;
	            		else
	            			return falseObject;
		            default:
		            	break;
	            }
   			}
   			
   			if( a.m_nodeType == TypeID.STRING )
   			{
   				String s1 = (String)a.eval();
   				String s2 = (String)b.eval();
   				// Strings order by UTF-16 code units, so "Z" < "a" is true ('Z' is 90, 'a' is 97).
   				if( s1.compareTo( s2 ) < 0 )
   					return trueObject;
   				return falseObject;
   			}
   			
   			if( a.m_nodeType == TypeID.DATE )
   			{
   				Date dt1	= (Date)a.eval();
   				Date dt2	= (Date)b.eval();
   				// Earlier instant is less: a date one millisecond before another compares below
   				// it.
   				if( dt1.compareTo( dt2 ) < 0 )
   					return trueObject;
   				return falseObject;
   			}
   			
   			if( a.m_nodeType == TypeID.TIMESTAMP )
   			{
   				Timestamp ts1	= (Timestamp)a.eval();
   				Timestamp ts2	= (Timestamp)b.eval();
   				if( ts1.compareTo( (Date)ts2 ) < 0 )
   					return trueObject;
   				return falseObject;
   			}
   		}
   		// As with less-than, the swap picks only the width; values come from children 0 and 1 in
   		// written order.
   		case JJTGREATER: // greater than
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			SimpleNode b 	= (SimpleNode)children[1];
   			
   			if( a.m_nodeType < 8 )
   			{
   				if( a.m_nodeType < b.m_nodeType )
	            {
	                SimpleNode Temp = a;
	                a = b;
	                b = Temp;
	            }

	            // n1 is the left operand regardless of the swap, so 5 > 3 gives true.
	            Number n1 = (Number)((SimpleNode)children[0]).eval();
	            Number n2 = (Number)((SimpleNode)children[1]).eval();
            
	            switch( a.m_nodeType )
	            {
		            	
		            case TypeID.NUMBYTE:	//byte   
		            	if( n1.byteValue() > n2.byteValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 
		            case TypeID.NUMSHORT:	//short
		            	if( n1.shortValue() > n2.shortValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 	
		            case TypeID.NUMINTEGER: //int
		            	if( n1.intValue() > n2.intValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMLONG: //long
		            	if( n1.longValue() > n2.longValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMFLOAT: //float
		            	if( n1.floatValue() > n2.floatValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMDOUBLE: // double	
		            	if( n1.doubleValue() > n2.doubleValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 
		            case TypeID.NUMBIGDEC:	// bigdecimal
		            	BigDecimal op1 = new BigDecimal(n1.toString());
		            	BigDecimal op2 = new BigDecimal(n2.toString());
		            	if( op1.compareTo(op2) > 0 )
		            		return trueObject;
	            		else
	            			return falseObject;
		            default:
		            	break;
	            }
   			}
   			
   			if( a.m_nodeType == TypeID.STRING )
   			{
   				String s1 = (String)a.eval();
   				String s2 = (String)b.eval();
   				if( s1.compareTo( s2 ) > 0 )
   					return trueObject;
   				return falseObject;
   			}
   			
   			if( a.m_nodeType == TypeID.DATE )
   			{
   				Date dt1	= (Date)a.eval();
   				Date dt2	= (Date)b.eval();
   				if( dt1.compareTo( dt2 ) > 0 )
   					return trueObject;
   				return falseObject;
   			}
   			
   			if( a.m_nodeType == TypeID.TIMESTAMP )
   			{
   				Timestamp ts1	= (Timestamp)a.eval();
   				Timestamp ts2	= (Timestamp)b.eval();
   				if( ts1.compareTo( (Date)ts2 ) > 0 )
   					return trueObject;
   				return falseObject;
   			}
   		}
   		// Combines less-than and equality; numeric values again come from children 0 and 1 in
   		// written order.
   		case JJTLESSEQUAL: // less than or equal
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			SimpleNode b 	= (SimpleNode)children[1];   			

   			if( a.m_nodeType < 8 )
   			{
   				if( a.m_nodeType < b.m_nodeType )
	            {
	                SimpleNode Temp = a;
	                a = b;
	                b = Temp;
	            }

	            Number n1 = (Number)((SimpleNode)children[0]).eval();
	            Number n2 = (Number)((SimpleNode)children[1]).eval();
            
	            switch( a.m_nodeType )
	            {
		            	
		            case TypeID.NUMBYTE:	//byte   
		            	if( n1.byteValue() <= n2.byteValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 
		            case TypeID.NUMSHORT:	//short
		            	if( n1.shortValue() <= n2.shortValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 	
		            case TypeID.NUMINTEGER: //int
		            	if( n1.intValue() <= n2.intValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMLONG: //long
		            	if( n1.longValue() <= n2.longValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMFLOAT: //float
		            	if( n1.floatValue() <= n2.floatValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMDOUBLE: // double	
		            	if( n1.doubleValue() <= n2.doubleValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMBIGDEC:	// bigdecimal
		            	BigDecimal op1 = new BigDecimal(n1.toString());
		            	BigDecimal op2 = new BigDecimal(n2.toString());
		            	// compareTo ignores scale, so 2.0 <= 2.00 holds through the zero result.
		            	if( op1.compareTo(op2) <= 0 )
		            		return trueObject;
	            		else
	            			return falseObject;
		            default:
		            	break;
	            }
   			}
   			
   			if( a.m_nodeType == TypeID.STRING )
   			{
   				String s1 = (String)a.eval();
   				String s2 = (String)b.eval();
   				if( s1.compareTo( s2 ) <= 0 )
   					return trueObject;
   				return falseObject;
   			}
   			
   			if( a.m_nodeType == TypeID.DATE )
   			{
   				Date dt1	= (Date)a.eval();
   				Date dt2	= (Date)b.eval();
   				if( dt1.compareTo( dt2 ) <= 0 )
   					return trueObject;
   				return falseObject;
   			}
   			
   			if( a.m_nodeType == TypeID.TIMESTAMP )
   			{
   				Timestamp ts1	= (Timestamp)a.eval();
   				Timestamp ts2	= (Timestamp)b.eval();
   				if( ts1.compareTo( (Date)ts2 ) <= 0 )
   					return trueObject;
   				return falseObject;
   			}
   		}
   		// Combines greater-than and equality, with values read in written order after the width is
   		// picked.
   		case JJTGREATEREQUAL: // greater than or equal
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			SimpleNode b 	= (SimpleNode)children[1];   			
   			   			
   			if( a.m_nodeType < 8 )
   			{
   				if( a.m_nodeType < b.m_nodeType )
	            {
	                SimpleNode Temp = a;
	                a = b;
	                b = Temp;
	            }

	            Number n1 = (Number)((SimpleNode)children[0]).eval();
	            Number n2 = (Number)((SimpleNode)children[1]).eval();
            
	            switch( a.m_nodeType )
	            {
		            	
		            case TypeID.NUMBYTE:	//byte   
		            	if( n1.byteValue() >= n2.byteValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 
		            case TypeID.NUMSHORT:	//short
		            	if( n1.shortValue() >= n2.shortValue() )
		            		return trueObject;
		            	else
		            		return falseObject; 	
		            case TypeID.NUMINTEGER: //int
		            	if( n1.intValue() >= n2.intValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMLONG: //long
		            	if( n1.longValue() >= n2.longValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMFLOAT: //float
		            	if( n1.floatValue() >= n2.floatValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMDOUBLE: // double	
		            	if( n1.doubleValue() >= n2.doubleValue() )
		            		return trueObject;
		            	else
		            		return falseObject;
		            case TypeID.NUMBIGDEC:	// bigdecimal
		            	BigDecimal op1 = new BigDecimal(n1.toString());
		            	BigDecimal op2 = new BigDecimal(n2.toString());
		            	// With op1 2.50 and op2 2.5, compareTo returns 0 and the result is true.
		            	if( op1.compareTo(op2) >= 0 )
		            		return trueObject;
	            		else
	            			return falseObject;
	            }
   			}
   			
   			if( a.m_nodeType == TypeID.STRING )
   			{
   				String s1 = (String)a.eval();
   				String s2 = (String)b.eval();
   				if( s1.compareTo( s2 ) >= 0 )
   					return trueObject;
   				return falseObject;
   			}
   			
   			if( a.m_nodeType == TypeID.DATE )
   			{
   				Date dt1	= (Date)a.eval();
   				Date dt2	= (Date)b.eval();
   				if( dt1.compareTo( dt2 ) >= 0 )
   					return trueObject;
   				return falseObject;
   			}
   			
   			if( a.m_nodeType == TypeID.TIMESTAMP )
   			{
   				Timestamp ts1	= (Timestamp)a.eval();
   				Timestamp ts2	= (Timestamp)b.eval();
   				if( ts1.compareTo( (Date)ts2 ) >= 0 )
   					return trueObject;
   				return falseObject;
   			}
   		}
   		// Both operands are truncated to int before the remainder, so the type codes play no part
   		// and the result is always an Integer.
   		case JJTMODULO: // modulus
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			SimpleNode b 	= (SimpleNode)children[1];
            Number obj1		= (Number)a.eval();
            Number obj2		= (Number)b.eval();
        	// Truncation drops fractions: 7.9 % 3 becomes 7 % 3, which is 1.
        	int op1         = obj1.intValue();
        	int op2			= obj2.intValue(); 	
            // Java's remainder takes the dividend's sign (-7 % 3 is -1), and a zero divisor throws
            // ArithmeticException.
            return new Integer( op1 % op2 );
   		}
   		// Addition is commutative, so evaluating the swapped pair directly gives the same sum at
   		// the wider width.
   		case JJTADD: // plus
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			SimpleNode b 	= (SimpleNode)children[1];
   			
   			// Only a left code below 8 takes the numeric path; the string path below needs the
   			// left code to be the string code.
   			if( a.m_nodeType < 8 )
   			{
   				if( a.m_nodeType < b.m_nodeType )
	            {
	                SimpleNode Temp = a;
	                a = b;
	                b = Temp;
	            }

	            Number n1 = (Number)a.eval();
	            Number n2 = (Number)b.eval();
            
	            switch( a.m_nodeType )
	            {
		            	
		            case TypeID.NUMBYTE:	//byte   
		            	// The byte sum is computed as int then cast back, wrapping: 100 + 100 =
		            	// 200 becomes -56.
		            	return new Byte ( (byte)( n1.byteValue() + n2.byteValue() ) );
		            case TypeID.NUMSHORT:	//short
		            	return new Short ( (short)( n1.shortValue() + n2.shortValue() ) );
		            case TypeID.NUMINTEGER: //int
		            	// int and long sums wrap silently: 2147483647 + 1 gives -2147483648.
		            	return new Integer ( n1.intValue() + n2.intValue() );
		            case TypeID.NUMLONG: //long
		            	return new Long ( n1.longValue() + n2.longValue() );
		            case TypeID.NUMFLOAT: //float
		            	return new Float ( n1.floatValue() + n2.floatValue() );
		            case TypeID.NUMDOUBLE: // double	
		            	return new Double ( n1.doubleValue() + n2.doubleValue() );
		            case TypeID.NUMBIGDEC:	// bigdecimal
		            	// BigDecimal addition is exact with no rounding: 0.1 + 0.2 yields 0.3.
		            	BigDecimal op1 = new BigDecimal(n1.toString());
	            		BigDecimal op2 = new BigDecimal(n2.toString());
	            		return op1.add( op2 );
		            default:
		            	break;
	            }
   			}
   			
   			// Concatenates the two strings, so "ab" + "cd" yields "abcd".
   			if( a.m_nodeType == TypeID.STRING )
   			{
   				String s1 = (String)a.eval();
   				String s2 = (String)b.eval();
   				return s1 + s2;
   			}
   		}
   		case JJTSUBTRACT: // minus
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			SimpleNode b 	= (SimpleNode)children[1];
   			
   			// The operand with the larger type code becomes a, so the arithmetic width follows the
   			// wider operand; the values are still read in written order. Both children must
   			// evaluate to Number.
   			if( a.m_nodeType < b.m_nodeType )
            {
                SimpleNode Temp = a;
                a = b;
                b = Temp;
            }

            Number n1 = (Number)((SimpleNode)children[0]).eval();
            Number n2 = (Number)((SimpleNode)children[1]).eval();
            
            switch( a.m_nodeType )
            {
	            case TypeID.NUMBYTE:	//byte   
	            	// The cast wraps the difference: -100 - 100 = -200 becomes 56 as a byte.
	            	return new Byte ( (byte)( n1.byteValue() - n2.byteValue() ) );
	            case TypeID.NUMSHORT:	//short
	            	return new Short ( (short)( n1.shortValue() - n2.shortValue() ) );
	            case TypeID.NUMINTEGER: //int
	            	return new Integer ( n1.intValue() - n2.intValue() );
	            case TypeID.NUMLONG: //long
	            	return new Long( n1.longValue() - n2.longValue() );
	            case TypeID.NUMFLOAT: //float
	            	return new Float ( n1.floatValue() - n2.floatValue() );
	            case TypeID.NUMDOUBLE: // double	
	            	return new Double ( n1.doubleValue() - n2.doubleValue() );
	            case TypeID.NUMBIGDEC:
	            	// Exact BigDecimal subtraction: 1.0 - 0.9 yields 0.1, not a binary
	            	// approximation.
	            	BigDecimal op1 = new BigDecimal(n1.toString());
	            	BigDecimal op2 = new BigDecimal(n2.toString());
	            	return op1.subtract( op2 );
	            default:
	            	break;
            }
   		}
   		// Product is commutative, so the swapped a and b are evaluated directly; both must yield
   		// Number.
   		case JJTMULTIPLY: // multiply
   		{  
   		    	
   			SimpleNode a 	= (SimpleNode)children[0];
   			SimpleNode b 	= (SimpleNode)children[1];		

   			   		
   			if( a.m_nodeType < b.m_nodeType )
            {
                SimpleNode Temp = a;
                a = b;
                b = Temp;
            }

            Number n1 = (Number)a.eval();
            Number n2 = (Number)b.eval();
            
            switch( a.m_nodeType )
            {
	            case TypeID.NUMBYTE:	//byte   
	            	// Byte and short products wrap after the cast: 16 * 16 = 256 becomes 0 as a
	            	// byte.
	            	return new Byte ( (byte)( n1.byteValue() * n2.byteValue() ) );
	            case TypeID.NUMSHORT:	//short
	            	return new Short ( (short)( n1.shortValue() * n2.shortValue() ) );
	            case TypeID.NUMINTEGER: //int
	            	// int products wrap too: 65536 * 65536 gives 0.
	            	return new Integer ( n1.intValue() * n2.intValue() );
	            case TypeID.NUMLONG: //long
	            	return new Long( n1.longValue() * n2.longValue() );
	            case TypeID.NUMFLOAT: //float
	            	return new Float ( n1.floatValue() * n2.floatValue() );
	            case TypeID.NUMDOUBLE: // double	
	            	return new Double ( n1.doubleValue() * n2.doubleValue() );
				case TypeID.NUMBIGDEC:	// bigdecimal
					BigDecimal op1 = new BigDecimal(n1.toString());
					BigDecimal op2 = new BigDecimal(n2.toString());
					// BigDecimal product is exact and its scale is the sum of the operands'
					// scales: 1.5 * 1.25 yields 1.875.
					return op1.multiply( op2 );
				default:
					break;
           }
   		}
   		case JJTDIVIDE: // divide
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			SimpleNode b 	= (SimpleNode)children[1];
   			
   			// The wider type code is moved into a, so the division runs in that operand's type;
   			// the dividend is still the first child.
   			if( a.m_nodeType < b.m_nodeType )
            {
                SimpleNode Temp = a;
                a = b;
                b = Temp;
            }

            Number n1 = (Number)((SimpleNode)children[0]).eval();
            Number n2 = (Number)((SimpleNode)children[1]).eval();
            
            switch( a.m_nodeType )
            {
	            case TypeID.NUMBYTE:	//byte   
	            	// Integral division truncates toward zero (7 / 2 is 3, -7 / 2 is -3) and a
	            	// zero divisor throws ArithmeticException.
	            	return new Byte ( (byte)( n1.byteValue() / n2.byteValue() ) );
	            case TypeID.NUMSHORT:	//short
	            	return new Short ( (short)( n1.shortValue() / n2.shortValue() ) );
	            case TypeID.NUMINTEGER: //int
	            	return new Integer ( n1.intValue() / n2.intValue() );
	            case TypeID.NUMLONG: //long
	            	return new Long( n1.longValue() / n2.longValue() );
	            case TypeID.NUMFLOAT: //float
	            	// Floating division by zero throws nothing: 1 / 0 gives Infinity and 0 / 0
	            	// gives NaN.
	            	return new Float ( n1.floatValue() / n2.floatValue() );
	            case TypeID.NUMDOUBLE: // double	
	            	return new Double ( n1.doubleValue() / n2.doubleValue() );
	            case TypeID.NUMBIGDEC:
	            	BigDecimal op1 = new BigDecimal(n1.toString());
	            	BigDecimal op2 = new BigDecimal(n2.toString());
	            	// Rounds to five decimal places, half up: 1 / 3 gives 0.33333 and 2 / 3 gives
	            	// 0.66667; a zero divisor throws ArithmeticException.
	            	return op1.divide(op2, 5, BigDecimal.ROUND_HALF_UP);
	            default:
	            	break;
            }
   		}
   		// Unary minus has one operand, so no swap happens and its own type code picks the width.
   		case JJTUMINUS: //negative sign
   		{
   		    	
   			SimpleNode a 	= (SimpleNode)children[0];
   			Number n1 = (Number)a.eval();
              
            switch( a.m_nodeType )
            {
	            case TypeID.NUMBYTE:	//byte   
	            	// Negation wraps at the minimum: -(-128) as a byte is -128 again, and
	            	// Integer.MIN_VALUE * -1 stays Integer.MIN_VALUE.
	            	return new Byte ( (byte)( n1.byteValue() * -1 ) );
	            case TypeID.NUMSHORT:	//short
	            	return new Short ( (short)( n1.shortValue() * -1 ) );
	            case TypeID.NUMINTEGER: //int
	            	return new Integer ( n1.intValue() * -1 );
	            case TypeID.NUMLONG: //long
	            	return new Long( n1.longValue() * -1 );
	            case TypeID.NUMFLOAT: //float
	            	return new Float ( n1.floatValue() * -1 );
	            case TypeID.NUMDOUBLE: // double	
	            	return new Double ( n1.doubleValue() * -1 );
	            case TypeID.NUMBIGDEC:
	            	BigDecimal op1 = new BigDecimal(n1.toString());
	            	// BigDecimal negation keeps the scale: 2.50 becomes -2.50.
	            	return op1.negate();
	            default:
	            	break;
            }
   			
   		}
		// Parses nodeVal as a decimal int; text outside the int range, such as 2147483648, or with
		// a decimal point fails with NumberFormatException.
		case JJTINTEGER: // integer literal
			try
			{
				return( new Integer( nodeVal ) );
			}
			catch( NumberFormatException nfe )
			{
				// The message is nfe.toString(), so it starts with the exception's class name
				// followed by the parse detail.
				throw new ExpressionEvalException( nfe.toString() );		
			}
   		// The child must yield a Boolean; false becomes trueObject and true becomes falseObject.
   		case JJTNOT: // not
   		{
   		    	
   			SimpleNode a = (SimpleNode)children[0];
         	Boolean o1 = (Boolean)a.eval();
         	
         	if( o1.booleanValue() == false )
         		return trueObject;
         		
         	return falseObject;

   		}
   		// Every value goes through doubleValue, so the result is always a Double: abs(-3) gives
   		// 3.0.
   		case JJTABS: // abs
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue();   			
   			return new Double( Math.abs(b) );
   		}
   		// e raised to the value: exp(1) is about 2.71828 and exp(0) is 1.0.
   		case JJTEXP: // exp
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue();   			
   			return new Double( Math.exp(b) );
   		}
   		// Ten raised to the value: 3 gives 1000.0 and -1 gives 0.1.
   		case JJTDEXP: // power of ten
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue();   			
   			return new Double( Math.pow( 10, b ) );
   		}
   		// The child count chooses the meaning: one child rounds up, two children cap the first
   		// value at the second.
   		case JJTCEIL: // ceil, or upper bound with a second argument
   		{
   			SimpleNode a	 	= (SimpleNode)children[0];
   		    if(jjtGetNumChildren() == 1)
   		    {
   			      
   			    Object o 		= a.eval();
	            double b 		= ((Number) o).doubleValue();   			
			    // Rounds toward positive infinity: 2.1 gives 3.0 and -2.1 gives -2.0.
			    return new Double( Math.ceil( b ) );
			}							
			else
			{
				SimpleNode CeilConstNode	= (SimpleNode)children[1];			
				Object o 					= a.eval();
				Object CeilConstobj		    = CeilConstNode.eval();
	            double b 					= ((Number) o).doubleValue();  
				double CeilConst		    = ((Number) CeilConstobj).doubleValue();   
				// Returns the smaller value, so ceil(12, 10) gives 10.0 while ceil(7, 10) leaves
				// 7.0.
				return new Double( Math.min(b, CeilConst));
				
			}			
			
   		}
   		// Like the ceil case, one child rounds down and two children raise the first value to at
   		// least the second.
   		case JJTFLOOR: // floor, or lower bound with a second argument
   		{
   			SimpleNode a	 	= (SimpleNode)children[0];
			if(jjtGetNumChildren() == 1)
   		    {
   			      
   			    Object o 		= a.eval();
	            double b 		= ((Number) o).doubleValue();   			
			    // Rounds toward negative infinity: 2.9 gives 2.0 and -2.1 gives -3.0.
			    return new Double( Math.floor( b ) );
			}							
			else
			{
				SimpleNode FloorConstNode	= (SimpleNode)children[1];			
				Object o 					= a.eval();
				Object FloorConstobj     	= FloorConstNode.eval();
	            double b 					= ((Number) o).doubleValue();  
				double FloorConst			= ((Number) FloorConstobj).doubleValue();   
				// Returns the larger value, so floor(3, 5) gives 5.0 while floor(8, 5) leaves 8.0.
				return new Double( Math.max(b, FloorConst));
			}			
			
   		}
   		case JJTLOG: // base 10 logarithm
   		{
   			SimpleNode a	 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue(); 
   			// ln(x) times _LOG10SCALE gives log10 up to rounding: 1000 gives about 3.0; zero gives
   			// -Infinity and a negative value NaN.
   			return new Double( Math.log(b) * _LOG10SCALE );
   		}
   		case JJTLN: // natural logarithm
   		{
   			SimpleNode a	 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue(); 
   			// Natural log: ln(1) is 0.0; zero gives -Infinity and a negative value NaN.
   			return new Double( Math.log(b) );
   		}
   		// First child is the base and second the exponent: pow(2, 10) gives 1024.0.
   		case JJTPOW: // pow
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			SimpleNode b 	= (SimpleNode)children[1]; 
   			
   			Object o1 		= a.eval();
   			Object o2 		= b.eval();
	        double base 		= ((Number) o1).doubleValue();
	        double power	= ((Number) o2).doubleValue();  			
   			return new Double( Math.pow( base, power ) );
   			
   		}
   		// Reads no children and returns a fresh value in [0.0, 1.0) on each eval.
   		case JJTRANDOM: // random
   		{
   			return new Double( Math.random() );
   		}
   		case JJTROUND: // round
   		{
   			SimpleNode a	 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue(); 
   			// Math.round(double) returns a long, rounding halves toward positive infinity (2.5
   			// gives 3, -2.5 gives -2), and the long is boxed back as a Double.
   			return new Double( Math.round(b) );
   		}
   		case JJTSQRT: // sqrt
   		{
   			SimpleNode a	 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue(); 
   			// A negative input gives NaN rather than an exception.
   			return new Double( Math.sqrt(b) );
   		}
   		case JJTACOS: // acos
   		{
   			SimpleNode a	 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue(); 
   			// Input must lie in [-1, 1], otherwise NaN; the result is in radians between 0 and pi.
   			return new Double( Math.acos(b) );
   		}
   		case JJTASIN: // asin
   		{
   			SimpleNode a	 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue(); 
   			// Input outside [-1, 1] gives NaN; the result is in radians between -pi/2 and pi/2.
   			return new Double( Math.asin(b) );
   		}
   		case JJTATAN: // atan
   		{
   			SimpleNode a	 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue(); 
   			// Result in radians between -pi/2 and pi/2; atan(1) is about 0.7854.
   			return new Double( Math.atan(b) );
   		}
   		// First child is y and second is x, so the signs pick the quadrant: atan2(1, 1) is about
   		// 0.7854 and atan2(1, -1) about 2.3562.
   		case JJTATAN2: // atan2
   		{
   			SimpleNode a 	= (SimpleNode)children[0];
   			SimpleNode b 	= (SimpleNode)children[1];
   			
   			Object o1 		= a.eval();
   			Object o2 		= b.eval();
	        double y 		= ((Number) o1).doubleValue();
	        double x		= ((Number) o2).doubleValue();   			
   			return new Double( Math.atan2(y, x) );
   			
   		}
   		case JJTCOS: // cos
   		{
   			SimpleNode a	 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue(); 
   			// Trigonometric cases take radians: cos(pi) is -1.0, not cos of 180 degrees.
   			return new Double( Math.cos(b) );
   		}
   		case JJTSIN: // sin
   		{
   			SimpleNode a	 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue(); 
   			return new Double( Math.sin(b) );
   		}
   		case JJTTAN: // tan
   		{
   			SimpleNode a	 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue(); 
   			// tan grows very large near odd multiples of pi/2 instead of throwing.
   			return new Double( Math.tan(b) );
   		}
   		case JJTTORADIAN: // to radians
   		{
   			SimpleNode a	 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue(); 
   			// Degrees to radians: 180 gives about 3.14159.
   			return new Double( Math.toRadians(b) );
   		}
   		case JJTTODEGREE: // to degrees
   		{
   			SimpleNode a	 	= (SimpleNode)children[0];
   			Object o 		= a.eval();
	        double b 		= ((Number) o).doubleValue(); 
   			// Radians to degrees: pi gives 180.0.
   			return new Double( Math.toDegrees(b) );
   		}
		// Parses nodeVal with Double's string parsing, which accepts exponent forms such as 1e3
		// (giving 1000.0) and ignores surrounding whitespace.
		case JJTREAL: // number literal
			try
			{
				return( new Double( nodeVal ) );						
			}
			catch( NumberFormatException nfe )
			{
				throw new ExpressionEvalException( nfe.toString() );		
			}
	    // Any id without a case above ends here.
	    default:
	    {	    	
	    	throw new ExpressionEvalException( "Invalid operator" );	    	
	    }
	    
	    }
  }
   
  
  /**
   * Classifies java.sql.Types codes: the listed integer, floating and decimal SQL types give true;
   * BIT and character types give false.
   */
  private boolean isNumber( int DataType )
  {
  	switch( DataType )
  	{
		case   Types.SMALLINT:
		case   Types.BIGINT:
		case   Types.INTEGER:
		case   Types.FLOAT:
		case   Types.REAL:
		case   Types.DOUBLE:
		case   Types.NUMERIC:
		case   Types.DECIMAL:
		case   Types.TINYINT:
			return true;
		default:
			return false;
  	}  	    	
  }
  
  /**
   * True only for CHAR, VARCHAR and LONGVARCHAR; other character types such as NCHAR give false.
   */
  private boolean isString( int DataType )
  {
  	switch( DataType )
  	{
		case   Types.LONGVARCHAR:
		case   Types.CHAR:
		case   Types.VARCHAR:
			return true;
		default:
			return false;
  	}  	    	
  }
  
  
  /**
   * Only Types.BIT counts as boolean; Types.BOOLEAN gives false.
   */
  private boolean isBoolean( int DataType )
  {
  	switch( DataType )
  	{
		case   Types.BIT:
			return true;
		default:
			return false;
  	}  	    	
  }
	
  /**
   * Maps an operator id to its written symbol or function name; ids not listed, such as the
   * literals and the root, give null.
   */
  private String operatorToString( int operator )
  {
  switch( operator )
  {	
  	case JJTOR:
  		return new String("||");
  	case JJTAND:
  		return new String("&&");
  	case JJTEQUAL:
  		return new String("==");
  	case JJTNOTEQUAL:
  	    return new String("!=");
  	case JJTLESS:
  		return new String("<"); 
  	case JJTGREATER:
  		return new String(">"); 
  	case JJTLESSEQUAL:
		return new String("<=");
	case JJTGREATEREQUAL:
		return new String(">=");
	case JJTADD:
  		return new String("+");
  	case JJTSUBTRACT:
  		return new String("-");
  	case JJTMULTIPLY:
  		return new String("*");
  	case JJTDIVIDE:
  		return new String("/");
  	case JJTMODULO:
  		return new String("%");
  	case JJTUMINUS:
  		// Written as "(-)" so unary minus reads differently from the "-" of subtraction.
  		return new String("(-)");
  	case JJTNOT:
  		return new String("!");
  	case JJTABS:
  		return new String("Abs");
  	case JJTEXP:
  		return new String("Exp"); 
  	case JJTDEXP:
  		return new String("Dexp");
  	case JJTCEIL:
  		return new String("Ceil");
  	case JJTFLOOR:
  		return new String("Floor");
  	case JJTLOG:
  		return new String("Log");
  	case JJTLN:
  		return new String("Ln");
  	case JJTPOW:
  		return new String("Pow");
  	case JJTRANDOM:
  		return new String("Random");
  	case JJTROUND:
  		return new String("Round");
  	case JJTSQRT:
  		return new String("Sqrt");
  	case JJTACOS:
  		return new String("Acos");
  	case JJTASIN:
  		return new String("Asin");
  	case JJTATAN:
  		return new String("Atan");
  	case JJTATAN2:
  		return new String("Atan2");
  	case JJTCOS:
  		return new String("Cos");
  	case JJTSIN:
  		return new String("Sin");
  	case JJTTAN:
  		return new String("Tan");
  	case JJTTORADIAN:
  		return new String("toRadian");
  	case JJTTODEGREE:
  		return new String("toDegree");
  	default:
  		return null;
 	}	  	
 }
  
  
}
