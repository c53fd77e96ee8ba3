/*
 * Keeps the InitializeService given at construction and returns it from getInitializeService();
 * the field is package-visible, so same-package code can replace it.
 */
package com.syrorio.raz.di;

import com.syrorio.raz.ui.service.InitializeService;

public class InitializeServiceModule {

    InitializeService initializeService;

    public InitializeServiceModule(InitializeService initializeService) {
        this.initializeService = initializeService;
    }

    public InitializeService getInitializeService() {
        return initializeService;
    }


}
