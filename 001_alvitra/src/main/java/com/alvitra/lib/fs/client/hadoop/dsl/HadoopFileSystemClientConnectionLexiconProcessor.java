package com.alvitra.lib.fs.client.hadoop.dsl;

import com.alvitra.lib.fs.client.hadoop.HadoopFileSystemClientConnectionService;
import com.alvitra.runtime.RuntimeContext;
import com.alvitra.sdo.operation.SLResponse;
import com.alvitra.sef.FabricComponent;
import com.alvitra.sef.factory.connection.FactoryConnectionComponent;
import com.alvitra.slex.AbstractLexiconProcessor;
import com.alvitra.slex.DSLComponent;
import com.alvitra.slex.DSLProvider;
import com.alvitra.slex.MFSession;

public class HadoopFileSystemClientConnectionLexiconProcessor extends AbstractLexiconProcessor<FabricComponent> {

  public HadoopFileSystemClientConnectionLexiconProcessor(RuntimeContext context, DSLComponent<FabricComponent> component) {
    super(context.getLexiconManager(), component);
  }

  /**
   * Creates a base DSL provider for the specified component.
   * @param component Component for which to create base DSL provider.
   * @return Base DSL provider for the specified component.
   */
  protected DSLProvider createBaseProvider(DSLComponent<FabricComponent> component) {
    // The component's callable must be a FactoryConnectionComponent whose factory service is a
    // HadoopFileSystemClientConnectionService. Any other type throws ClassCastException.
    return new HadoopFileSystemClientConnectionDSLProvider((HadoopFileSystemClientConnectionService) ((FactoryConnectionComponent)component.getCallable()).getFactoryService());
  }

  @Override
  public SLResponse invoke(String statement, MFSession session, long sessionTimeout) throws Exception {
    return super.invoke(statement, session, sessionTimeout);
  }
}
