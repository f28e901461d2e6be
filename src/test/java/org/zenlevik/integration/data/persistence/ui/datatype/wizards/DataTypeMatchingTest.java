/*
 * Checks how the wizard's tree move handler and tree filter sort elements by kind: model elements
 * (project, model package, DataType reference) go with DataType inputs, and Java elements go with
 * Java type inputs. The fixture holds one input of each kind for a Customer in the "model"
 * package, plus a package that holds only Order. Java elements are dynamic proxies: the IType
 * answers null to every call, and the compilation unit answers an empty IType array to every call,
 * so it declares no type. JUnit builds a new instance for each test, so each test opens its own
 * host.
 */
package org.zenlevik.integration.data.persistence.ui.datatype.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.junit.After;
import org.junit.Test;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.provider.datatype.DataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.host.PlatformHost;
import org.zenlevik.integration.data.persistence.TestSupport;

/**
 * The move handler and the filter match tree elements to inputs by kind: model elements to
 * DataType inputs, Java elements to Java type inputs.
 */
public class DataTypeMatchingTest {

	private final PlatformHost host = TestSupport.openHost();
	private final DataType customer = TestSupport.createDataType(host, "Customer", "model/Customer", true);
	private final IDataTypeInput dataTypeInput = new DataTypeInput(customer, "Customer", "Customer", "model");
	/** A Java type of the same name and package */
	private final IDataTypeInput javaTypeInput = new DataTypeInput(Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IType.class }, (proxy, method, args) -> null), "Customer.java", "Customer", "model");
	/** A compilation unit that declares no type, such as package-info.java */
	private final ICompilationUnit typelessUnit = (ICompilationUnit) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { ICompilationUnit.class }, (proxy, method, args) -> new IType[0]);
	private final ICoreReference project = host.project.getReference();
	/**
	 * The folder that holds the Customer DataType's file.
	 */
	private final ModelPackage modelPackage = new ModelPackage(((IFile) customer.getReference().getAdapter(IFile.class)).getParent());
	private final ModelPackage otherPackage = new ModelPackage(((IFile) TestSupport.createDataType(host, "Order", "sales/Order", true)
			.getReference().getAdapter(IFile.class)).getParent());

	@After
	public void closeHost() {
		host.shell.dispose();
	}

	@Test
	public void moveHandlerMovesOnlyTheInputsOfTheElementsKind() {
		final List<IDataTypeInput> inputs = new ArrayList<IDataTypeInput>(Arrays.asList(dataTypeInput, javaTypeInput));
		// A provider whose list never changes: the handler only reads the initial inputs and keeps
		// its own source and target lists.
		TreeSourceTargetMoveHandler handler = new TreeSourceTargetMoveHandler(new IDataTypeInputProvider() {
			public List<IDataTypeInput> getDataTypeInputs() {
				return inputs;
			}

			public void setDataTypeInputs(List<IDataTypeInput> dataTypeInputs) {
			}
		});

		// Direction 0 moves source to target. Only the Customer reference moves anything (the
		// DataType input); the plain string and the package without Customer move nothing.
		handler.moveItems(0, null, null, new Object[] { customer.getReference(), "Customer", otherPackage });
		assertEquals(Arrays.asList(dataTypeInput), handler.getTargetInputs());
		// Direction 1 with the model package moves the DataType input back, since that package
		// holds Customer.
		handler.moveItems(1, null, null, new Object[] { modelPackage });
		assertEquals(Arrays.asList(), handler.getTargetInputs());
		// The project is a model element, so it moves only the DataType input and the Java input
		// stays in the source.
		handler.moveItems(0, null, null, new Object[] { project });
		assertEquals(Arrays.asList(javaTypeInput), handler.getSourceInputs());
		handler.moveAll(1, null, null);
		assertEquals(2, handler.getSourceInputs().size());
		// A compilation unit without types matches no Java input, so nothing moves.
		handler.moveItems(0, null, null, new Object[] { typelessUnit });
		assertEquals(Arrays.asList(), handler.getTargetInputs());
	}

	@Test
	public void filterShowsOnlyTheWayToDataTypeInputs() {
		DataTypeInputProviderFilter filter = new DataTypeInputProviderFilter();
		filter.setInputs(new ArrayList<IDataTypeInput>(Arrays.asList(dataTypeInput, javaTypeInput)));
		// With a DataType input present, the project, its package and the reference itself are
		// shown as the way to it. The package holding only Order and an unrelated string are
		// hidden.
		assertTrue(filter.select(null, null, project));
		assertTrue(filter.select(null, null, modelPackage));
		assertTrue(filter.select(null, null, customer.getReference()));
		assertFalse(filter.select(null, null, otherPackage));
		assertFalse(filter.select(null, null, "Customer"));

		// With only the Java input left, no model element leads to a DataType input, and the
		// typeless unit matches no Java input, so all are hidden.
		filter.setInputs(new ArrayList<IDataTypeInput>(Arrays.asList(javaTypeInput)));
		assertFalse(filter.select(null, null, typelessUnit));
		assertFalse(filter.select(null, null, project));
		assertFalse(filter.select(null, null, modelPackage));
		assertFalse(filter.select(null, null, customer.getReference()));
	}
}
