/*
 * Exposes EJML's SimpleMatrix to B4A by holding one SimpleMatrix in smx and forwarding each call
 * to it. An instance must be given a matrix first, through an Initialize method or the
 * package-private constructor that other wrappers use to return results. Most operations build a
 * new SimpleMatrixWrapper around EJML's result and leave this matrix untouched. InsertIntoThis,
 * Reshape, the Set methods, Zero and setData change smx in place instead. EIG and SVD return
 * SimpleEVDWrapper and SimpleSVDWrapper, which hand their matrices back through this class.
 */
package anywheresoftware.b4a.agraham.ejml;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.util.Random;

import org.ejml.simple.SimpleMatrix;

@BA.ShortName("SimpleMatrix")
@BA.Version(1.4f)
@BA.Author("Jane Doe")

public class SimpleMatrixWrapper {
	private static final double version = 1.4;
	
	/**
	* Returns the library version as a double
	*/
	public double getVersion() { return version;}
		
	public void LIBRARY_DOC() {};
	
	/**
	 * The wrapped matrix; null until an Initialize method runs or the package-private constructor
	 * supplies one.
	 */
	private SimpleMatrix smx;
	public final int END = Integer.MAX_VALUE;
	
	//Constructors
	SimpleMatrixWrapper(SimpleMatrix m) {smx = m;}

	/**
	 * Leaves smx null, so any operation called before an Initialize method throws
	 * NullPointerException.
	 */
	public SimpleMatrixWrapper() {}
	
	public void Initialize(int numRows, int numCols) {smx = new SimpleMatrix(numRows,numCols);}
	public void Initialize2(double[][] double2Darray) {smx = new SimpleMatrix(double2Darray);}
	/**
	 * Copies the source's matrix, so later changes to either wrapper do not reach the other.
	 */
	public void Initialize3(SimpleMatrixWrapper simplematrix) {smx = simplematrix.smx.copy();}
	/**
	 * Builds a width by width identity matrix.
	 */
	public void Initialize4(int width) {smx = SimpleMatrix.identity(width);}
	/**
	 * Places values on the diagonal of a square matrix, so {1, 2, 3} gives a 3x3 matrix with zeros
	 * elsewhere.
	 */
	public void Initialize5(double[] values) {smx = SimpleMatrix.diag(values);}
	
	public void Initialize6(int numRows,int numCols,double minValue, double maxValue) {
		// Creates a new unseeded Random on each call, so results are not repeatable between runs.
		smx = SimpleMatrix.random(numRows,numCols,minValue,maxValue, new java.util.Random());
	}
	
	//Operations
	public SimpleMatrixWrapper Combine(int insertRow, int insertCol, SimpleMatrixWrapper B) {return new SimpleMatrixWrapper(smx.combine(insertRow,insertCol,B.smx));}
	
	public double ConditionP2() {return smx.conditionP2();}
	
	public SimpleMatrixWrapper Copy() {return new SimpleMatrixWrapper(smx.copy());}
	
	public double Determinant() {return smx.determinant();}
	
	/**
	 * Returns a new matrix with each element divided by val; this matrix is left unchanged.
	 */
	public SimpleMatrixWrapper Divide(double val) {return new SimpleMatrixWrapper(smx.divide(val));}
	
	//for vectors
	public double Dot(SimpleMatrixWrapper V) {return smx.dot(V.smx);}
	
	//Eigen Value Decomposition
	public SimpleEVDWrapper EIG()
	{
		// Runs the decomposition on the current values and wraps the result.
		return new SimpleEVDWrapper(smx.eig());
	}
	
	//Others
	public double ElementMaxAbs() {return smx.elementMaxAbs();}
	
	/**
	 * Multiplies element by element, so B must have the same shape as this matrix.
	 */
	public SimpleMatrixWrapper ElementMult(SimpleMatrixWrapper B) {return new SimpleMatrixWrapper(smx.elementMult(B.smx));}
	
	public double ElementSum() {return smx.elementSum();}

	public SimpleMatrixWrapper ExtractDiag() {return new SimpleMatrixWrapper(smx.extractDiag());}
	
	/**
	 * Row range y0 to y1 and column range x0 to x1 include the start and exclude the end, so (0,
	 * 2, 1, 3) gives the 2x2 block of rows 0 to 1 and columns 1 to 2.
	 */
	public SimpleMatrixWrapper ExtractMatrix(int y0, int y1, int x0, int x1) {return new SimpleMatrixWrapper(smx.extractMatrix(y0, y1, x0, x1));}
	
	public SimpleMatrixWrapper ExtractVector(boolean extractRow, int element) {return new SimpleMatrixWrapper(smx.extractVector(extractRow, element));}
	
	public double GetElement(int row, int col) {return smx.get(row,col);}
	
	/**
	 * Reads by position in row-major order, the numbering that GetIndex returns.
	 */
	public double GetElement1D(int index) {return smx.get(index);}
	
	/**
	 * Gives row * numCols + col, so in a matrix with 3 columns, (1, 2) maps to 5.
	 */
	public int GetIndex(int row, int col) {return smx.getIndex(row,col);}
	
	public int GetNumElements() {return smx.getNumElements();}
	
	public boolean HasUncountable() {return smx.hasUncountable();}
	
	/**
	 * Writes B into this matrix in place at the given offset, unlike Combine, which returns a new
	 * matrix.
	 */
	public void InsertIntoThis(int insertRow, int insertCol, SimpleMatrixWrapper B) {smx.insertIntoThis(insertRow, insertCol, B.smx);}
	
	public SimpleMatrixWrapper Invert() {return new SimpleMatrixWrapper(smx.invert());}
	
	public boolean IsIdentical(SimpleMatrixWrapper B, double tol) {return smx.isIdentical(B.smx,tol);}
	
	public boolean IsInBounds(int row, int col) {return smx.isInBounds(row, col);}
	
	public boolean IsVector() {return smx.isVector();}
	
	public SimpleMatrixWrapper Kron(SimpleMatrixWrapper B) {return new SimpleMatrixWrapper(smx.kron(B.smx));}
	
	/**
	 * Both loaders read a whole matrix from the file and ignore this wrapper's matrix, returning a
	 * new wrapper.
	 */
	public SimpleMatrixWrapper LoadBinary(String pathandfileName) throws IOException {return new SimpleMatrixWrapper(SimpleMatrix.loadBinary(pathandfileName));}
	
	public SimpleMatrixWrapper LoadCSV(String pathandfileName) throws IOException {return new SimpleMatrixWrapper(SimpleMatrix.loadCSV(pathandfileName));}
	
	public SimpleMatrixWrapper Minus(SimpleMatrixWrapper B) {return new SimpleMatrixWrapper(smx.minus(B.smx));}
	
	public SimpleMatrixWrapper Mult(SimpleMatrixWrapper B) {return new SimpleMatrixWrapper(smx.mult(B.smx));}

	public SimpleMatrixWrapper Negative() {return new SimpleMatrixWrapper(smx.negative());}

	public double NormF() {return smx.normF();}
		
	public int NumCols() {return smx.numCols();}

	public int NumRows() {return smx.numRows();}	
	
	public SimpleMatrixWrapper Plus(SimpleMatrixWrapper B) {return new SimpleMatrixWrapper(smx.plus(B.smx));}

	/**
	 * Computes this + beta * B, so beta = 2 adds twice each element of B.
	 */
	public SimpleMatrixWrapper PlusScaled(double beta, SimpleMatrixWrapper B) {return new SimpleMatrixWrapper(smx.plus(beta,B.smx));}
	
	public SimpleMatrixWrapper PseudoInverse(String pathandfileName) throws IOException {return new SimpleMatrixWrapper(smx.pseudoInverse());}
	
	/**
	 * Changes the dimensions of this matrix in place.
	 */
	public void Reshape(int numRows, int numCols) {smx.reshape(numRows, numCols);}
	
	public void SaveToFileBinary(String pathandfileName) throws IOException {smx.saveToFileBinary(pathandfileName);}
	
	public void SaveToFileCSV(String pathandfileName) throws IOException {smx.saveToFileCSV(pathandfileName);}
	
	public SimpleMatrixWrapper Scale(double val) {return new SimpleMatrixWrapper(smx.scale(val));}
	
	public void SetColumn(int column, int offset, double[] values) {smx.setColumn(column,offset,values);}
	
	/**
	 * Sets every element to val.
	 */
	public void SetDouble(double val) {smx.set(val);}
	
	public void SetElement(int row, int col, double value) {smx.set(row,col,value);}
	
	public void SetElement1D(int index, double value) {smx.set(index, value);}
	
	/**
	 * Copies A's values into this matrix rather than sharing A's storage.
	 */
	public void SetMatrix(SimpleMatrixWrapper A) {smx.set(A.smx);}
	
	public void SetRow(int row, int offset, double[] values) {smx.setRow(row, offset, values);}
	
	/**
	 * Returns X such that this * X = B.
	 */
	public SimpleMatrixWrapper Solve(SimpleMatrixWrapper B) {return new SimpleMatrixWrapper(smx.solve(B.smx));}
	
	/**
	 * The flag selects EJML's compact SVD form, which IsCompact on the result reports back.
	 */
	public SimpleSVDWrapper SVD(boolean iscompact) {return new SimpleSVDWrapper(smx.svd(iscompact));}
	
	public String ToString() {return smx.toString();}
	
	public double Trace() {return smx.trace();}
	
	public SimpleMatrixWrapper Transpose() {return new SimpleMatrixWrapper(smx.transpose());}
	
	public void Zero() {smx.zero();}
	
	//Data methods
	public double[] getData() {return smx.getMatrix().getData();}
	/**
	 * Replaces the backing array, so data must hold at least numRows * numCols values.
	 */
	public void setData(double[] data) {smx.getMatrix().setData(data);}
}
